-- The log entity of type "bd", and the deployed search indexes.
create table if not exists bd (
	id bigint auto_increment primary key,
	number varchar(100),
	oper_id bigint,
	oper_org_id bigint,
	oper_time timestamp,
	client_type varchar(50),
	client_ip varchar(50),
	client_name varchar(100)
);

create table if not exists t_bdlog_index (
	fid bigint primary key,
	fname varchar(200),
	logtype varchar(50),
	fstatus char(1),
	fcreatetime timestamp
);
