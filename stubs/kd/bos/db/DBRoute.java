package kd.bos.db;

/**
 * Stand-in for the platform's database routes: all lead to the one database of {@link DB}.
 */
public enum DBRoute {
	log
}
