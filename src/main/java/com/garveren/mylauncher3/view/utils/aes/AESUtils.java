/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding under one fixed key taken
 * from the KEY constant. Encryption picks a fresh 16-character random IV string per call and
 * returns the Base64 ciphertext together with that IV in a ResultContentBean, optionally
 * serialized to JSON; decryption takes the same two strings back. Each public entry point catches
 * its own failures and returns an empty string or null instead of throwing.
 */
package com.garveren.mylauncher3.view.utils.aes;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    private static final String AES = "AES";
    private static final String ALGORITHMSTR = "AES/CBC/PKCS5Padding";
    private static final String KEY = "YOUR_AES_KEY_16B";  //16位密钥

    /**
     * Sixteen alphanumeric characters encode to 16 bytes, which is the AES block size and so the
     * IV length CBC requires.
     */
    private static final int KEY_RANDOM_SIZE=16 ;//16*8=128
    private static final Charset CHARSET_TYPE=StandardCharsets.UTF_8;


    /**
     * 对base64的AES密文进行解密
     *
     * @param encrypt  base64密文
     * @param iv 向量
     * @return 解密后的明文，失败时返回空字符串
     */
    public static String aesDecrypt(String encrypt,String iv){
        String resultContent = "";
        try {
            // Empty or null ciphertext skips decryption and returns the empty string; a null iv, a
            // wrong key or IV, or bad padding throws inside the try and also yields the empty
            // string.
            if (!TextUtils.isEmpty(encrypt)) {
                SecretKeySpec mSecretKeySpec = getSecretKey();
                Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
                // The IV is the raw bytes of the iv string, so it must be the same 16-character
                // string that encryption produced.
                IvParameterSpec mIvParame = new IvParameterSpec(iv.getBytes());
                cipher.init(Cipher.DECRYPT_MODE, mSecretKeySpec,mIvParame);
                byte[] base64Byte = base64Decode(encrypt);
                byte[] decryptBytes = cipher.doFinal(base64Byte);
                resultContent=new String(decryptBytes);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return resultContent;
    }

    public static ResultContentBean aesEncryptToResultBean(String content)  {

        ResultContentBean mResultBean=null;
        try {
            SecretKeySpec mSecretKeySpec = getSecretKey();

            Cipher cipher = Cipher.getInstance(ALGORITHMSTR);

            // A new IV per call makes two encryptions of the same text differ; the IV travels
            // unencrypted in the bean's iv field.
            String iv=getRandomString(KEY_RANDOM_SIZE);
            IvParameterSpec mIvParame = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, mSecretKeySpec,mIvParame);

            byte[] aesEncryptToBytes = cipher.doFinal(content.getBytes(CHARSET_TYPE));

            String result = base64Encode(aesEncryptToBytes);

            mResultBean = new ResultContentBean();
            mResultBean.sign = result;
            mResultBean.iv = iv;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Null if anything failed, including a null content, so callers must check it.
        return mResultBean;
    }

    public static String aesEncryptToBytes(String content)  {
        String result = "";
        try {
            ResultContentBean mResultBean = aesEncryptToResultBean(content);
            // Returns text, not bytes: the bean serialized by fastjson with its sign and iv
            // fields; an exception leaves the empty string.
            result = JSON.toJSONString(mResultBean);
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    /**
     * base 64 decode
     *
     * @param base64Code
     *            待解码的base 64 code
     * @return 解码后的byte[]
     */
    public static byte[] base64Decode(String base64Code)  {
        // NO_WRAP matches the single-line output of base64Encode; null or empty input returns null
        // rather than an empty array.
        return TextUtils.isEmpty(base64Code) ? null : Base64.decode(base64Code,
                Base64.NO_WRAP);
    }

    /**
     * 构建SecretKeySpec对象
     *
     */

    private static SecretKeySpec getSecretKey() {
        // The constant's bytes are the key itself, so their length fixes the AES key size and must
        // be 16, 24 or 32 or cipher init throws.
        SecretKeySpec key = new SecretKeySpec((KEY).getBytes(), AES);
        return key;

    }

    /**
     * 构建SecretKeySpec对象
     *
     */

    private static SecretKeySpec getSecretKey256() throws NoSuchAlgorithmException {
        // Builds a 256-bit key from a KeyGenerator fed by a SecureRandom seeded with the KEY
        // constant's bytes.
        KeyGenerator kg = KeyGenerator.getInstance(AES);
        SecureRandom secureRandom = new SecureRandom(KEY.getBytes());
        kg.init(256, secureRandom);
        SecretKey mSecretKey = kg.generateKey();
        byte[] encoded = mSecretKey.getEncoded();
        SecretKeySpec key = new SecretKeySpec(encoded, AES);

        return key;
    }

    /**
     * 生成不同长度的 随机字符串
     *
     * @param length：要生成字符串的长度
     */
    private static String getRandomString(int length) { //length表示生成字符串的长度
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // nextInt(62) picks one of the 62 letters and digits uniformly; for length 16 the loop
            // runs 16 times and yields 16 characters.
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * base 64 encode
     * @param bytes 待编码的byte[]
     * @return 编码后的base 64 code
     */
    public static String base64Encode(byte[] bytes){
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

}
