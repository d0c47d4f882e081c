package cn.pelmeto.longyi.base;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密，结果为32位小写十六进制（与Utility.VerifyMd5Hash一致）
 */
public class myMD5 {

    public String md5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes());
            byte[] md5hash = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < md5hash.length; i++) {
                sb.append(Integer.toString((int) (md5hash[i] & 255) + 256, 16).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
