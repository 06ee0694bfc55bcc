/*
 * Adds negative integer error codes to those inherited from BaseErrorCodes. Each constant's name
 * restates its value, so code can compare result codes against these names instead of bare
 * literals.
 */
package unnamed;

public class ErrorCodes extends BaseErrorCodes{

    public static final  int ERROR_CODE_MINUS_104=-104;

    public static final  int ERROR_CODE_MINUS_107=-107;

    public static final  int ERROR_CODE_MINUS_120=-120;

    public static final  int ERROR_CODE_MINUS_116=-116;

    public static final  int ERROR_CODE_MINUS_117=-117;

    public static final  int ERROR_CODE_MINUS_118=-118;

    public static final  int ERROR_CODE_MINUS_401=-401;

    public static final  int ERROR_CODE_MINUS_403=-403;

    public static final  int ERROR_CODE_MINUS_405=-405;

    public static final  int ERROR_CODE_MINUS_406=-406;

    public static final  int ERROR_CODE_MINUS_407=-407;

    /**
     * The constants are not in numeric order, so check the whole list for an equal value before
     * adding a new one.
     */
    public static final  int ERROR_CODE_MINUS_19039=-19039;

    public static final  int ERROR_CODE_MINUS_408=-408;

    public static final  int ERROR_CODE_MINUS_410=-410;

    public static final  int ERROR_CODE_MINUS_19033=-19033;

    public static final  int ERROR_CODE_MINUS_19034=-19034;

    public static final int ERROR_CODE_MINUS_19032 =-19032;
}
