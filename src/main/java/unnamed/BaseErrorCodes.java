package unnamed;

/**
 * Base of the error code constants.
 */
public class BaseErrorCodes {
}
