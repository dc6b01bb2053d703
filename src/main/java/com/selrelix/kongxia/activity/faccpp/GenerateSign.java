package com.selrelix.kongxia.activity.faccpp;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request signature of the FaceID API (sign_version hmac_sha1): the raw text
 * "a=key&b=expire&c=now&d=random" signed with HMAC-SHA1 under the secret, the signature and the
 * raw text together in Base64.
 */
public class GenerateSign {

    public static String appSign(String apiKey, String secret, long currentTime, long expireTime) {
        int rdm = Math.abs(new Random().nextInt());
        String raw = "a=" + apiKey + "&b=" + expireTime + "&c=" + currentTime + "&d=" + rdm;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] signature = mac.doFinal(raw.getBytes(StandardCharsets.UTF_8));
            byte[] rawBytes = raw.getBytes(StandardCharsets.UTF_8);
            byte[] all = new byte[signature.length + rawBytes.length];
            System.arraycopy(signature, 0, all, 0, signature.length);
            System.arraycopy(rawBytes, 0, all, signature.length, rawBytes.length);
            return Base64.encodeToString(all, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
