/*
 * Holds one user's identity and contact details as read-only values fixed by the constructor,
 * which accepts null for any of them; there are no setters, so a changed user needs a new
 * instance.
 */
package kd.bos.bd.log.model;

public class User {

	private final Long id;
	private final String name;
	private final String number;
	private final String phone;
	private final String email;
	private final String username;

	public User(Long id, String name, String number, String phone, String email, String username) {
		this.id = id;
		this.name = name;
		this.number = number;
		this.phone = phone;
		this.email = email;
		this.username = username;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getUsername() {
		return username;
	}
}
