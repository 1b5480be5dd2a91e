/*
 * Converts between bytes and standard padded Base64 text. Two static blocks build ALPHABET and
 * then its reverse, DECODE_TABLE, once at class load. encode maps each 3-byte group to 4 alphabet
 * chars and pads a short last group with '='. decode reverses that: it strips the padding and
 * rejects non-alphabet chars and any input whose length is not a multiple of 4. Both methods keep
 * no state and only read the shared tables.
 */
package com.dorteno.util;

/**
 * b64
 */
public final class Base64Util
{
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Standard Base64 alphabet: index 0-25 are A-Z, 26-51 a-z, 52-61 digits, 62 '+', 63 '/'.
     */
    private static final char[] ALPHABET = new char[64];

    static
    {
        int idx = 0;
        for (char ch = 'A'; ch <= 'Z'; ch++)
        {
            ALPHABET[idx++] = ch;
        }
        for (char ch = 'a'; ch <= 'z'; ch++)
        {
            ALPHABET[idx++] = ch;
        }
        for (char ch = '0'; ch <= '9'; ch++)
        {
            ALPHABET[idx++] = ch;
        }
        // After the three loops idx is 62 (26 + 26 + 10), so '+' and '/' take the last two slots.
        ALPHABET[idx++] = '+';
        ALPHABET[idx++] = '/';
    }

    /**
     *  decode table
     */
    private static final byte[] DECODE_TABLE = new byte[128];

    /**
     * Runs after the ALPHABET block, since static initializers run in source order; reordering
     * them would fill the table from an empty alphabet.
     */
    static
    {
        for (int idx = 0; idx < DECODE_TABLE.length; idx++)
        {
            // -1 marks every ASCII char outside the alphabet, including '=', so decode can reject
            // it.
            DECODE_TABLE[idx] = -1;
        }
        for (int idx = 0; idx < 64; idx++)
        {
            // Every alphabet char is below 128, so it can index the 128-entry table directly; for
            // example, 'a' maps to 26.
            DECODE_TABLE[ALPHABET[idx]] = (byte) idx;
        }
    }

    /**
     *  Convert a b64 string to a byte array.
     *
     *@param  b64String  The b64 string
     *@return            The byte array
     */
    public static byte[] decode(final String b64String)
    {
        // A null string throws NullPointerException here; an empty string passes the length check
        // and returns an empty array.
        char[] input = b64String.toCharArray();

        int inputLength = input.length;

        final int b64Length = input.length;
        final int b64Offset = 0;
        if (b64Length % 4 != 0)
        {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }
        // Trailing '=' padding is stripped before sizing; interior '=' still decodes to -1 and
        // throws.
        while (inputLength > 0 && input[b64Offset + inputLength - 1] == '=')
        {
            inputLength--;
        }
        // Each 4 chars give 3 bytes; for example, "TWE=" leaves 3 chars, so 3*3/4 = 2 bytes.
        final int byteArrayLength = (inputLength * 3) / 4;
        final byte[] result = new byte[byteArrayLength];
        int inCursor = b64Offset;
        final int endCursor = b64Offset + inputLength;
        int outCursor = 0;
        while (inCursor < endCursor)
        {
            final char c0 = input[inCursor++];
            final char c1 = input[inCursor++];
            // A missing char in the last group is treated as 'A' (value 0), so it adds only zero
            // bits.
            char c2 = 'A';
            if (inCursor < endCursor)
            {
                c2 = input[inCursor++];
            }
            char c3 = 'A';
            if (inCursor < endCursor)
            {
                c3 = input[inCursor++];
            }
            // Checked before indexing, since DECODE_TABLE has only 128 entries.
            if (c0 > 127 || c1 > 127 || c2 > 127 || c3 > 127)
            {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            final byte b0 = DECODE_TABLE[c0];
            final byte b1 = DECODE_TABLE[c1];
            final byte b2 = DECODE_TABLE[c2];
            final byte b3 = DECODE_TABLE[c3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
            {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            // The four 6-bit values are regrouped into three bytes. For "TWFu", T=19, W=22, F=5
            // and u=46 give o0 = 76|1 = 77, o1 = 96|1 = 97 and o2 = 64|46 = 110, which are 'M',
            // 'a' and 'n'.
            final int o0 = b0 << 2 | b1 >>> 4;
            final int o1 = (b1 & 0x0f) << 4 | b2 >>> 2;
            final int o2 = (b2 & 3) << 6 | b3;
            result[outCursor++] = (byte) o0;
            // Bytes past the computed length come from padding and are dropped.
            if (outCursor < result.length)
            {
                result[outCursor++] = (byte) o1;
            }
            if (outCursor < result.length)
            {
                result[outCursor++] = (byte) o2;
            }
        }
        return result;
    }

    /**
     *  Convert a byte array to a b64 char array, with '=' padding.
     */
    public static char[] encode(final byte[] data)
    {
        // The size rounds up to whole 4-char groups: 4 bytes give (4 + 2) / 3 * 4 = 8 chars, and
        // an empty array gives none.
        final char[] out = new char[(data.length + 2) / 3 * 4];
        int o = 0;
        for (int i = 0; i < data.length; i += 3)
        {
            final int b0 = data[i] & 0xff;
            // Bytes past the end are read as 0, so the same bit math still runs for a short last
            // group.
            final int b1 = i + 1 < data.length ? data[i + 1] & 0xff : 0;
            final int b2 = i + 2 < data.length ? data[i + 2] & 0xff : 0;
            out[o++] = ALPHABET[b0 >>> 2];
            out[o++] = ALPHABET[(b0 & 3) << 4 | b1 >>> 4];
            // With 1 byte left both of the last two chars are '='; with 2 left only the last one
            // is.
            out[o++] = i + 1 < data.length ? ALPHABET[(b1 & 0x0f) << 2 | b2 >>> 6] : '=';
            out[o++] = i + 2 < data.length ? ALPHABET[b2 & 0x3f] : '=';
        }
        return out;
    }

    /**
     * Each call allocates a new zero-length array, so callers never share one.
     */
    public static char[] emptyCharArray() {
        return new char[0];
    }
}
