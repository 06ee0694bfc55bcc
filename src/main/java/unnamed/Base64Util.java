package unnamed;

/**
 * Base 64 implementation.
 */
public final class Base64Util {

    /**
     * ASCII limit
     */
    private static final int ASCII_LIMIT = 128;

    /**
     * Base64 alphabet size
     */
    private static final int BASE64_ALPHABET_SIZE = 64;

    /**
     * Bits per byte
     */
    private static final int BYTE_BITS = 8;

    /**
     * Bits per two bytes
     */
    private static final int TWO_BYTE_BITS = 2 * BYTE_BITS;

    /**
     * Bits per self-align byte triplet (base64 byte boundary)
     */
    private static final int BITS_PER_TRIPLET = 3 * BYTE_BITS;

    /**
     * Characters per self-align byte quartet (base64 char boundary)
     */
    private static final int CHARS_PER_QUAD = (BITS_PER_TRIPLET / 6);

    /**
     * For converting negative bytes to a logical value
     */
    private static final int NEGATIVE_BYTE_FLAG = -128;

    /**
     * Pad character
     */
    private static char PAD_CHAR = '=';

    /**
     * Decode table
     */
    private static byte[] DECODE_TABLE = new byte[ASCII_LIMIT];

    /**
     * Encode table
     */
    private static char[] ENCODE_TABLE = new char[BASE64_ALPHABET_SIZE];

    // Populate the decode table
    static {

        // Initialize
        for (int i = 0; i < ASCII_LIMIT; i++) DECODE_TABLE[i] = -1;

        // A-Z (65-90) -> 0-25
        for (int i = 'Z'; i >= 'A'; i--)
            DECODE_TABLE[i] = (byte) (i - 'A');

        // a-z (97-122) -> 26-51
        for (int i = 'z'; i >= 'a'; i--)
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);

        // 0-9 (48-57) -> 52-61
        for (int i = '9'; i >= '0'; i--)
            DECODE_TABLE[i] = (byte) (i - '0' + 52);

        // PLUS (+) -> 62
        DECODE_TABLE['+'] = 62;

        // SLASH (/) -> 63
        DECODE_TABLE['/'] = 63;

        //------------------------------------------------------------------
        // Populate the encode table

        // A-Z -> 0-25
        for (int i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = (char) ('A' + i);

        // a-z -> 26-51
        for (int i = 26, j = 0; i <= 51; i++, j++)
            ENCODE_TABLE[i] = (char) ('a' + j);

        // 0-9 -> 52-61
        for (int i = 52, j = 0; i <= 61; i++, j++)
            ENCODE_TABLE[i] = (char) ('0' + j);

        // PLUS (+) -> 62
        ENCODE_TABLE[62] = '+';

        // SLASH (/) -> 63
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Returns whether or not the character is whitespace (space, CR, LF or tab).
     *
     * @param ch - The value to test
     * @return {@code true} if the character is whitespace, {@code false} otherwise.
     */
    private static boolean isWhitespace(char ch) {
        return (ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t');
    }

    /**
     * Returns whether or not the character is the pad character
     *
     * @param ch - The value to test
     * @return {@code true} if the character is the defined pad character.
     */
    private static boolean isPad(char ch) {
        return (ch == PAD_CHAR);
    }

    /**
     * Returns whether or not the <code>octect</code> is in the base 64 alphabet.
     *
     * @param ch - The value to test
     * @return {@code true} if the value is defined in the the base 64 alphabet, {@code false} otherwise.
     */
    private static boolean isBase64Char(char ch) {
        // The ASCII check comes first so characters above 127 never index past the table.
        return (ch < ASCII_LIMIT && DECODE_TABLE[ch] != -1);
    }

    /**
     * Encodes binary data using the base64 algorithm but does not chunk the output.
     *
     * @param binaryData binaryData Array containing binary data to encode.
     * @return base64 characters
     */
    public static String encode(byte[] binaryData) {
        String base64 = null;

        if (binaryData == null)
            return base64;

        // Each input byte is 8 bits; a zero total means an empty array, which encodes to an empty
        // string.
        int lengthDataBits = binaryData.length * BYTE_BITS;
        if (lengthDataBits == 0) {
            base64 = "";
        } else {
            // Leftover bits are 0, 8 or 16. For example, 5 bytes give 40 bits, so one full triplet
            // and 16 leftover bits, which need 8 output characters.
            int fewerThan24Bits = lengthDataBits % BITS_PER_TRIPLET;
            int numberTriplets = lengthDataBits / BITS_PER_TRIPLET;
            int quartetCount = (fewerThan24Bits != 0) ? (numberTriplets + 1) * CHARS_PER_QUAD : numberTriplets * CHARS_PER_QUAD;
            char encodedData[] = new char[quartetCount];
            byte k, l, b1, b2, b3;

            int encodedIndex = 0;
            int dataIndex = 0;
            for (int i = 0; i < numberTriplets; i++) {
                b1 = binaryData[dataIndex++];
                b2 = binaryData[dataIndex++];
                b3 = binaryData[dataIndex++];

                l = (byte) (b2 & 0x0f);
                k = (byte) (b1 & 0x03);

                // Java's >> keeps the sign, so a negative byte shifts in ones. The XOR clears
                // them, so the index stays within 0 to 63. For example, 0xFF >> 2 is 0xFF, and XOR
                // 0xC0 gives 0x3F.
                byte val1 = ((b1 & NEGATIVE_BYTE_FLAG) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
                byte val2 = ((b2 & NEGATIVE_BYTE_FLAG) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);
                byte val3 = ((b3 & NEGATIVE_BYTE_FLAG) == 0) ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ 0xfc);

                encodedData[encodedIndex++] = ENCODE_TABLE[val1];
                // The low 2 bits of b1 become the high bits of the second 6-bit group.
                encodedData[encodedIndex++] = ENCODE_TABLE[val2 | (k << 4)];
                // The low 4 bits of b2 join the top 2 bits of b3 to form the third group.
                encodedData[encodedIndex++] = ENCODE_TABLE[l << 2 | val3];
                encodedData[encodedIndex++] = ENCODE_TABLE[b3 & 0x3f];
            }

            // form integral number of 6-bit groups
            if (fewerThan24Bits == BYTE_BITS) {
                b1 = binaryData[dataIndex];
                k = (byte) (b1 & 0x03);

                byte val1 = ((b1 & NEGATIVE_BYTE_FLAG) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
                encodedData[encodedIndex++] = ENCODE_TABLE[val1];
                encodedData[encodedIndex++] = ENCODE_TABLE[k << 4];
                encodedData[encodedIndex++] = PAD_CHAR;
                encodedData[encodedIndex++] = PAD_CHAR;
            } else if (fewerThan24Bits == TWO_BYTE_BITS) {
                b1 = binaryData[dataIndex++];
                b2 = binaryData[dataIndex];

                l = (byte) (b2 & 0x0f);
                k = (byte) (b1 & 0x03);

                byte val1 = ((b1 & NEGATIVE_BYTE_FLAG) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
                byte val2 = ((b2 & NEGATIVE_BYTE_FLAG) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);
                encodedData[encodedIndex++] = ENCODE_TABLE[val1];
                encodedData[encodedIndex++] = ENCODE_TABLE[val2 | (k << 4)];
                encodedData[encodedIndex++] = ENCODE_TABLE[l << 2];
                encodedData[encodedIndex++] = PAD_CHAR;
            }

            base64 = new String(encodedData);
        }

        return base64;
    }

    /**
     * Decodes a string containing characters in the Base64 alphabet.
     *
     * @param base64Data A string containing Base64 character data
     * @return a byte array containing binary data, or null if the data is invalid
     */
    public static byte[] decode(String base64Data) {
        byte[] binaryData = null;

        if (base64Data == null)
            return binaryData;

        char[] encodedData = base64Data.toCharArray();

        // remove white spaces
        int encodedDataLength = stripWhitespace(encodedData);

        // A length that is not a multiple of 4 returns null rather than throwing.
        if (encodedDataLength % CHARS_PER_QUAD != 0) {
            return binaryData;
        }

        int numberQuadruple = encodedDataLength / CHARS_PER_QUAD;

        // Input that is empty or all whitespace decodes to an empty array, not null.
        if (numberQuadruple == 0) {
            binaryData = new byte[0];
            return binaryData;
        }

        // This buffer is sized for full quads. When the last quad is padded, a shorter copy is
        // returned instead.
        byte decodedData[] = new byte[numberQuadruple * 3];

        char ch0, ch1, ch2, ch3;
        byte b0, b1, b2, b3;

        int i = 0, j = 0;
        // Every quad except the last must be four alphabet characters. Padding is only handled in
        // the final quad below.
        for (i = 0; i < numberQuadruple - 1; i++) {

            if (!isBase64Char(ch0 = encodedData[j++]) || !isBase64Char(ch1 = encodedData[j++])
                    || !isBase64Char(ch2 = encodedData[j++]) || !isBase64Char(ch3 = encodedData[j++]))
                return null;

            b0 = DECODE_TABLE[ch0];
            b1 = DECODE_TABLE[ch1];
            b2 = DECODE_TABLE[ch2];
            b3 = DECODE_TABLE[ch3];

            decodedData[i * 3] = (byte) (b0 << 2 | b1 >> 4);
            // Decoded values are 0 to 63 and never negative, so >> here never pulls in sign bits.
            decodedData[i * 3 + 1] = (byte) ((b1 & 0xf) << 4 | (b2 >> 2) & 0xf);
            decodedData[i * 3 + 2] = (byte) (b2 << 6 | b3);
        }

        if (!isBase64Char(ch0 = encodedData[j++]) || !isBase64Char(ch1 = encodedData[j++]))
            return null;

        b0 = DECODE_TABLE[ch0];
        b1 = DECODE_TABLE[ch1];

        ch2 = encodedData[j++];
        ch3 = encodedData[j++];
        // The last quad has no padding, so the full buffer is returned.
        if (isBase64Char(ch2) && isBase64Char(ch3)) {
            b2 = DECODE_TABLE[ch2];
            b3 = DECODE_TABLE[ch3];
            decodedData[i * 3] = (byte) (b0 << 2 | b1 >> 4);
            decodedData[i * 3 + 1] = (byte) ((b1 & 0xf) << 4 | (b2 >> 2) & 0xf);
            decodedData[i * 3 + 2] = (byte) (b2 << 6 | b3);
            binaryData = decodedData;
        } else if (isPad(ch2) && isPad(ch3)) {
            // With "==" the low 4 bits of b1 carry no data and must be zero. Otherwise the input
            // is rejected.
            if ((b1 & 0xf) != 0)
                return null;

            binaryData = new byte[i * 3 + 1];
            System.arraycopy(decodedData, 0, binaryData, 0, i * 3);
            binaryData[i * 3] = (byte) (b0 << 2 | b1 >> 4);
        } else if (isBase64Char(ch2) && isPad(ch3)) {
            b2 = DECODE_TABLE[ch2];
            if ((b2 & 0x3) != 0)
                return null;

            binaryData = new byte[i * 3 + 2];
            System.arraycopy(decodedData, 0, binaryData, 0, i * 3);
            binaryData[i * 3] = (byte) (b0 << 2 | b1 >> 4);
            binaryData[i * 3 + 1] = (byte) ((b1 & 0xf) << 4 | (b2 >> 2) & 0xf);
        }

        return binaryData;
    }

    /**
     * Remove WhiteSpace from MIME containing encoded Base64 data, compacting the array in place.
     *
     * @param data the char array of base64 data (with WS)
     * @return the number of non-whitespace characters left at the start of the array
     */
    private static int stripWhitespace(char[] data) {
        int bytesCopied = 0;
        if (data != null) {
            int l = data.length;
            for (int i = 0; i < l; i++) {
                if (!isWhitespace(data[i])) {
                    // Non-whitespace characters are shifted left over the removed ones, which
                    // overwrites the caller's array.
                    data[bytesCopied++] = data[i];
                }
            }
        }
        return bytesCopied;
    }
}
