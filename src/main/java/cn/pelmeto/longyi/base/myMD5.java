/*
 * Wraps Utility.GetMd5Hash, turning any exception into an unchecked IllegalStateException.
 */
package cn.pelmeto.longyi.base;

/**
 * MD5加密，结果为32位小写十六进制（与Utility.VerifyMd5Hash一致）
 */
public class myMD5 {

    public String md5(String input) {
        try {
            return Utility.GetMd5Hash(input);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
