/*
 * RSA helpers for encryption, decryption, signing and verification. Keys are taken as encoded
 * text, which decodeBase64 turns into PKCS#8 private or X.509 public key bytes. Encryption runs
 * RSA/ECB/PKCS1Padding in a single doFinal, so each call handles one block. Signatures use
 * MD5withRSA or SHA256withRSA over UTF-8 bytes and are returned encoded by encodeBase64. main
 * generates a 1024-bit pair and checks a SHA-256 signature round trip.
 */
package lorlelin;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Description: RSA加解密，签名工具类
 */

public class RsaUtil {

    /**指定key的大小**/
    private static final int KEY_SIZE = 1024;
    /**
     * JCA names passed to Signature.getInstance by signMd5 and signSha256, and to verify by
     * verifyMd5 and verifySha256.
     */
    private static final String SIGN_ALGORITHM_MD5 = "MD5withRSA";
    private static final String SIGN_ALGORITHM_SHA256 = "SHA256withRSA";
    /**
     * One doFinal per call: with a 1024-bit key, PKCS#1 v1.5 padding allows 128 − 11 = 117 input
     * bytes and always outputs 128 bytes. Longer input throws.
     */
    private static final String CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String ALGORITHM = "RSA";

    /**
     * BASE64解码
     */
    public static byte[] decodeBase64(String key) {
        // Every String-keyed method passes its key through here, and the decrypt methods also pass
        // their data. Malformed text therefore fails here, before any key parsing.
        return Decryptor.getDecoder().decode(key);
    }

    /**
     * BASE64编码
     */
    public static String encodeBase64(byte[] key) {
        // Used for every returned ciphertext, signature and generated key.
        return Decryptor.getEncoder().encodeToString(key);
    }

    /**
     * 使用私钥加密
     */
    public static byte[] encryptBytesByPrivateKey(byte[] data, byte[] privateKeyByte) throws Exception {
        // PKCS8编码的Key指令
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKeyByte);
        // 指定的加密算法
        KeyFactory factory = KeyFactory.getInstance(ALGORITHM);
        // 取私钥匙对象
        PrivateKey key = factory.generatePrivate(pkcs8KeySpec);
        // 用私钥对数据加密
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        // Fails at init or doFinal on a wrong key type or on over-long data. The output length
        // equals the key's modulus, for example 128 bytes.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * 使用私钥加密
     */
    public static String encryptByPrivateKey(String data, String privateKeyStr) throws Exception {
        byte[] keyBytes = decodeBase64(privateKeyStr);
        // getBytes() uses the platform default charset, as does new String in the decrypt methods.
        // sign and verify use UTF-8 instead.
        byte[] bytes = encryptBytesByPrivateKey(data.getBytes(), keyBytes);
        return encodeBase64(bytes);
    }

    /**
     * 使用公钥加密
     */
    public static byte[] encryptBytesByPublicKey(byte[] data, byte[] key) throws Exception {
        // 得到公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(key);
        // 指定加密算法
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        // 取公钥匙对象
        PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);
        // 对数据加密
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        return cipher.doFinal(data);
    }

    /**
     * 使用公钥加密
     */
    public static String encryptByPublicKey(String data, String publicKeyStr) throws Exception {
        // Key text is decoded to X.509 bytes first, so a private key passed here fails in
        // generatePublic.
        byte[] decodeKey = decodeBase64(publicKeyStr);
        byte[] bytes = encryptBytesByPublicKey(data.getBytes(), decodeKey);
        return encodeBase64(bytes);
    }

    /**
     * 使用私钥解密
     */
    public static byte[] decryptByPrivateKey(byte[] data, byte[] privateKeyByte) throws Exception {
        // 得到私钥
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKeyByte);
        KeyFactory factory = KeyFactory.getInstance(ALGORITHM);
        // 生成私钥
        PrivateKey privateKey = factory.generatePrivate(pkcs8KeySpec);
        // 对数据解密
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        // Input must be one whole ciphertext block, for example 128 bytes for a 1024-bit key. A
        // wrong key usually shows up as BadPaddingException.
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }

    /**
     * 使用公钥解密
     */
    public static byte[] decryptByPublicKey(byte[] data, byte[] publicKeyByte) throws Exception {
        // 得到公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyByte);
        // 生成公钥
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        // 对数据解密
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        // Reverses encryptBytesByPrivateKey using the matching public key.
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    /**
     * 使用公钥解密为字符串
     */
    public static String decryptStringByPublicKey(String data, String publicKey) throws Exception {
        byte[] keyBytes = decodeBase64(publicKey);
        // data must be the encoded text from encryptByPrivateKey; it is decoded here before
        // decryption.
        byte[] dataBytes = decodeBase64(data);
        byte[] bytes = decryptByPublicKey(dataBytes, keyBytes);
        return new String(bytes);
    }

    /**
     * Counterpart of encryptByPublicKey: decodes key and ciphertext, decrypts with the private key
     * and builds a default-charset string.
     */
    public static String decryptStringByPrivateKey(String data, String privateKey) throws Exception {
        byte[] keyBytes = decodeBase64(privateKey);
        byte[] dataBytes = decodeBase64(data);
        byte[] bytes = decryptByPrivateKey(dataBytes, keyBytes);
        return new String(bytes);
    }

    /**
     * 用私钥对信息生成数字签名
     *
     * @param data       需要处理的内容
     * @param privateKey 私钥，BASE64编码
     * @return sign，BASE64编码
     */
    public static String sign(String data, String privateKey, String algorithm)
            throws Exception {
        byte[] keyBytes = decodeBase64(privateKey);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);
        // The caller's algorithm must be a JCA signature name that uses RSA keys, such as the two
        // constants.
        Signature signature = Signature.getInstance(algorithm);
        signature.initSign(priKey);
        // Signs the UTF-8 bytes. verifyMd5 and verifySha256 also use the UTF-8 bytes.
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        // The signature length equals the modulus: 128 bytes for the 1024-bit keys that main
        // generates.
        byte[] signed = signature.sign();
        return encodeBase64(signed);
    }

    /**
     * 用私钥对信息生成数字签名
     *
     */
    public static String signSha256(String data, String privateKey) throws Exception {
        // Same as sign with SHA256withRSA; verifySha256 checks the result.
        return sign(data, privateKey, SIGN_ALGORITHM_SHA256);
    }

    /**
     * 用私钥对信息生成数字签名
     */
    public static String signMd5(String data, String privateKey) throws Exception {
        // Same as sign with MD5withRSA; verifyMd5 checks the result.
        return sign(data, privateKey, SIGN_ALGORITHM_MD5);
    }

    /**
     * 校验数字签名
     *
     * @param data      需要处理的内容
     * @param signature 签名
     * @param publicKey 公钥
     * @param algorithm 签名算法
     * @return true验证通过，false验证未通过
     */
    public static boolean verify(byte[] data, byte[] signature, byte[] publicKey, String algorithm)
            throws Exception {
        // Parses the X.509 public key. Malformed key bytes throw instead of returning false.
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PublicKey pubKey = keyFactory
                .generatePublic(new X509EncodedKeySpec(publicKey));
        Signature sig = Signature.getInstance(algorithm);
        sig.initVerify(pubKey);
        sig.update(data);
        // A mismatched signature returns false. Data, key and algorithm must all match those used
        // by sign.
        return sig.verify(signature);
    }

    public static boolean verifyMd5(String data, String sign, String publicKey)
            throws Exception {
        // Decodes the key and signature text before verifying the UTF-8 bytes of data.
        byte[] publicKeyBytes = decodeBase64(publicKey);
        byte[] signByte = decodeBase64(sign);
        // data is encoded as UTF-8, as in sign.
        return verify(data.getBytes(StandardCharsets.UTF_8), signByte, publicKeyBytes, SIGN_ALGORITHM_MD5);
    }

    public static boolean verifySha256(String data, String sign, String publicKey)
            throws Exception {
        byte[] publicKeyBytes = decodeBase64(publicKey);
        byte[] signByte = decodeBase64(sign);
        // Same flow as verifyMd5, but with SHA256withRSA.
        return verify(data.getBytes(StandardCharsets.UTF_8), signByte, publicKeyBytes, SIGN_ALGORITHM_SHA256);
    }

    /**
     * 随机生成密钥对
     */
    private static Map<String, String> generateKeyPair() throws Exception {
        // KeyPairGenerator类用于生成公钥和私钥对，基于RSA算法生成对象
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM);
        // 初始化密钥对生成器
        SecureRandom secureRandom = new SecureRandom();
        //初始化此密钥对生成器，使其具有确定的密钥大小和随机源
        keyPairGenerator.initialize(KEY_SIZE, secureRandom);
        // 生成一个密钥对，保存在keyPair中
        KeyPair keyPair = keyPairGenerator.genKeyPair();
        // 得到公钥字符串
        String publicKeyString = encodeBase64(keyPair.getPublic().getEncoded());
        // 得到私钥字符串
        String privateKeyString = encodeBase64(keyPair.getPrivate().getEncoded());
        // 将公钥和私钥保存到Map
        Map<String, String> keyPairMap = new HashMap<>();
        // The map keys are fixed strings that main reads back.
        keyPairMap.put("publicKeyString", publicKeyString);
        keyPairMap.put("privateKeyString", privateKeyString);
        return keyPairMap;
    }

    public static void main(String[] args) {
        try {
            // Demo: generates a key pair, signs a sample string with SHA-256 and prints whether
            // verification succeeded, which is expected to be true.
            Map<String, String> keyPairMap = generateKeyPair();
            String publicKey = keyPairMap.get("publicKeyString");
            String privateKey = keyPairMap.get("privateKeyString");
            System.out.println("公钥:" + publicKey);
            System.out.println("私钥:" + privateKey);
            // RSA签名

            String data = "http://www.baidu.com";
            String sign = signSha256(data, privateKey);
            boolean result = verifySha256(data, sign, publicKey);
            System.out.println("数据:" + data);
            System.out.println("签名:" + sign);
            System.out.println("验签:" + result);
        } catch (Exception e) {
            // Any failure in the demo is only printed.
            e.printStackTrace();
        }
    }
}
