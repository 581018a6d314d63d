package lorlelin;

import android.util.Base64;

/**
 * Base64 text codec of the module: RsaUtil codes keys, ciphertext and signatures with its encoder
 * and decoder, and decrypt opens the data field of a server answer (Base64 of the JSON text).
 */
public class Decryptor {

    private static final Decryptor INSTANCE = new Decryptor();
    private static final Decoder DECODER = new Decoder();
    private static final Encoder ENCODER = new Encoder();

    public static Decryptor getInstance() {
        return INSTANCE;
    }

    public static Decoder getDecoder() {
        return DECODER;
    }

    public static Encoder getEncoder() {
        return ENCODER;
    }

    /**
     * 解密应答数据
     */
    public byte[] decrypt(String data) {
        return DECODER.decode(data);
    }

    public static class Decoder {
        public byte[] decode(String text) {
            return Base64.decode(text, Base64.DEFAULT);
        }
    }

    public static class Encoder {
        public String encodeToString(byte[] bytes) {
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        }
    }
}
