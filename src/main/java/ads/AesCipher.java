/*
 * Decrypts hex-encoded AES-CBC data using a key and IV given as strings, which are turned into
 * bytes with the platform default charset. The constructor prepares one Cipher, and decrypt
 * re-initialises it on every call. hexToBytes turns the input text into the raw ciphertext bytes
 * first.
 */
package ads;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher
{

    private Cipher cipher;
    private SecretKeySpec key;
    private IvParameterSpec iv;

    public AesCipher(String initialVector, String keyString)
    {
        this.iv = new IvParameterSpec(initialVector.getBytes());
        this.key = new SecretKeySpec(keyString.getBytes(), "AES");
        try
        {
            // With NoPadding, the ciphertext must be a whole number of 16-byte blocks, and any
            // filler the sender added stays in the returned bytes.
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchPaddingException e)
        {
            e.printStackTrace();
        }
    }

    public byte[] decrypt(String algoString) throws Exception
    {
        if (algoString == null || algoString.length() == 0)
            throw new Exception("Empty string");

        byte[] decrypt;
        try
        {
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            decrypt = cipher.doFinal(hexToBytes(algoString));
        }
        catch (Exception e)
        {
            throw new Exception("[decrypt] " + e.getMessage());
        }
        return decrypt;
    }

    public static byte[] hexToBytes(String str) { // Converts a hex string to bytes

        if (str == null) {
            return null;
        } else if (str.length() < 2) {
            return null;
        } else {
            // Reads two characters per byte, so "0aff" gives {10, -1}, and an odd final character
            // is dropped.
            int len = str.length() / 2;
            byte[] buffer = new byte[len];
            for (int i=0; i<len; i++) {
                buffer[i] = (byte) Integer.parseInt(str.substring(i*2,i*2+2),16);
            }
            return buffer;
        }
    }
}
