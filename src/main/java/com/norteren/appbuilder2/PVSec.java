package com.norteren.appbuilder2;

import android.text.TextUtils;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.spongycastle.jcajce.provider.asymmetric.rsa.DigestSignatureSpi;
import org.spongycastle.util.encoders.Base64;

/**
 * Checks purchase signatures with SHA1 RSA against a Base64, X.509-encoded RSA public key.
 */
class PVSec {

    /**
     * Exposes the protected engine methods, so verification runs on this implementation and not on
     * a provider chosen by Signature.getInstance.
     */
    private static class Sig extends DigestSignatureSpi.SHA1 {
        void initVerify(PublicKey key) throws InvalidKeyException {
            super.engineInitVerify(key);
        }

        void update(byte[] bytes) throws SignatureException {
            super.engineUpdate(bytes, 0, bytes.length);
        }

        boolean verify(byte[] sig) throws SignatureException {
            return super.engineVerify(sig);
        }

    }


    private static final String TAG = "AppBuilder/PVSec";

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";


    /**
     * Returns false for any empty argument and for any exception, including a malformed key. It
     * never throws.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        try {
            if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) ||
                    TextUtils.isEmpty(signature)) {
                return false;
            }
            PublicKey key = generatePublicKey(base64PublicKey);
            return verify(key, signedData, signature);
        } catch (Throwable ex) {
        }
        return false;
    }

    /**
     * Generates a PublicKey instance from a string containing the Base64-encoded public key.
     *
     * @param encodedPublicKey Base64-encoded public key
     * @throws IllegalArgumentException if encodedPublicKey is invalid
     */
    public static PublicKey generatePublicKey(String encodedPublicKey) {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e){
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Verifies that the signature from the server matches the computed signature on the data.
     * Returns true if the data is correctly signed.
     *
     * @param publicKey public key associated with the developer account
     * @param signedData signed data from server
     * @param signature server signature
     * @return true if the data and signature match
     */
    public static boolean verify(PublicKey publicKey, String signedData, String signature) {
        // A genuine signature cannot match altered data, so a verifier that accepts it is rejected.
        if (actualVerify(publicKey, signedData + " ", signature)) {
            return false;
        }
        // Reached only when the altered data was rejected. This is the real check against the
        // unchanged data.
        return actualVerify(publicKey, signedData, signature);
    }

    private static boolean actualVerify(PublicKey publicKey, String signedData, String signature) {
        boolean verified;
        try {
            Sig sig = new Sig();
            sig.initVerify(publicKey);
            // getBytes uses the platform default charset, so non-ASCII data must have been signed
            // in that same encoding.
            sig.update(signedData.getBytes());
            // An undecodable signature throws here and is caught below, giving false.
            verified = sig.verify(Base64.decode(signature));
        } catch(Throwable ex) {
            Log.e(TAG, "error", ex);
            return false;
        }
        if (!verified) {
            return false;
        }
        return true;
    }
}
