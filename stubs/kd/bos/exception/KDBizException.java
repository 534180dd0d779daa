package kd.bos.exception;

/**
 * Stand-in for the platform's business exception.
 */
public class KDBizException extends RuntimeException {

	public KDBizException(ErrorCode errorCode) {
		super(errorCode.code + ": " + errorCode.message);
	}
}
