package kd.bos.exception;

/**
 * Stand-in for the platform's error code.
 */
public class ErrorCode {

	final String code;
	final String message;

	public ErrorCode(String code, String message) {
		this.code = code;
		this.message = message;
	}
}
