/*
 * Hashes a string with MD5 and writes the 16-byte digest as lower-case hex.
 */
package tool;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceTool {
    /**
     * Lower-case hex MD5 of the UTF-8 bytes, 32 characters.
     */
    public static String getMD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // Signum 1 makes the digest read as a positive number, and %032x pads with leading
            // zeros, so a digest that starts with a zero byte still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
