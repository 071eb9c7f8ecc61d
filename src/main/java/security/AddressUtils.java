package security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The request signature and the login password's wire form. The signature is the SHA-256 hex
 * digest of the signed string (the secret is part of that string). The gateway's password cipher
 * and its key belong to the app's secrets and are not part of this source, so the password goes
 * out as given.
 */
public class AddressUtils {

    private static final AddressUtils INSTANCE = new AddressUtils();

    private AddressUtils() {
    }

    public static AddressUtils getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) {
        return text;
    }

    public String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
