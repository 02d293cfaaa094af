/*
 * Encrypts bytes to a single recipient key given at construction. The constructor checks the key's
 * length, keeps its id and rebuilds the recipient point on P-256. Each encrypt call then makes a
 * fresh ephemeral key pair, derives an AES key from that pair's point and the ECDH secret, and
 * seals the plaintext under a random IV. All calls share the curve parameters, the recipient key
 * and the random source.
 */
package com.norteren.appbuilder2;

import org.spongycastle.crypto.digests.SHA256Digest;
import org.spongycastle.crypto.generators.HKDFBytesGenerator;
import org.spongycastle.crypto.params.HKDFParameters;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hybrid encryption (ECIES with HKDF and an AEAD) to a Keymaestro public key: a 4-byte key id
 * followed by a NIST P-256 point as x and y, 32 bytes each. The output is the key id, the
 * ephemeral public point in the same form, then AES-128-GCM (12-byte IV, ciphertext, 16-byte tag)
 * under the key that HKDF-SHA256 (empty salt and info) makes of the ephemeral point followed by
 * the ECDH shared secret.
 */
public class KeymaestroHybridEncrypter {
    private static final int KEY_ID_LENGTH = 4;
    private static final int COORDINATE_LENGTH = 32;
    private static final int AES_KEY_LENGTH = 16;
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final byte[] keyId;
    private final ECParameterSpec params;
    private final PublicKey recipient;
    private final SecureRandom random = new SecureRandom();

    public KeymaestroHybridEncrypter(byte[] publicKey) throws GeneralSecurityException {
        // The key must be exactly 4 + 2 × 32 = 68 bytes: the id, then x, then y.
        if (publicKey.length != KEY_ID_LENGTH + 2 * COORDINATE_LENGTH)
            throw new GeneralSecurityException("Bad public key length " + publicKey.length);
        keyId = Arrays.copyOf(publicKey, KEY_ID_LENGTH);
        AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
        parameters.init(new ECGenParameterSpec("secp256r1"));
        params = parameters.getParameterSpec(ECParameterSpec.class);
        ECPoint point = new ECPoint(
                new BigInteger(1, Arrays.copyOfRange(publicKey, KEY_ID_LENGTH, KEY_ID_LENGTH + COORDINATE_LENGTH)),
                new BigInteger(1, Arrays.copyOfRange(publicKey, KEY_ID_LENGTH + COORDINATE_LENGTH, publicKey.length)));
        recipient = KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(point, params));
    }

    public byte[] encrypt(byte[] plaintext) throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        // Each call makes a new ephemeral pair, so the point and shared secret differ every time
        // and the same plaintext encrypts differently.
        generator.initialize(params, random);
        KeyPair ephemeral = generator.generateKeyPair();
        ECPoint w = ((ECPublicKey) ephemeral.getPublic()).getW();
        // The ephemeral point is written in the same 64-byte x-then-y form as the recipient key;
        // it goes into both the key derivation and the output.
        byte[] kem = concat(toFixedLength(w.getAffineX()), toFixedLength(w.getAffineY()));

        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(ephemeral.getPrivate());
        agreement.doPhase(recipient, true);
        byte[] sharedSecret = agreement.generateSecret();

        HKDFBytesGenerator hkdf = new HKDFBytesGenerator(new SHA256Digest());
        // Because the point comes before the secret, the derived key depends on both; a decrypter
        // must concatenate them in the same order.
        hkdf.init(new HKDFParameters(concat(kem, sharedSecret), new byte[0], new byte[0]));
        byte[] aesKey = new byte[AES_KEY_LENGTH];
        hkdf.generateBytes(aesKey, 0, aesKey.length);

        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV is made per message and sent in the clear after the point.
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(TAG_BITS, iv));
        // doFinal returns the ciphertext with the 16-byte tag appended, so sealed is the plaintext
        // length plus 16.
        byte[] sealed = cipher.doFinal(plaintext);

        // A 10-byte plaintext gives 4 + 64 + 12 + 26 = 106 bytes of output.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(keyId, 0, keyId.length);
        out.write(kem, 0, kem.length);
        out.write(iv, 0, iv.length);
        out.write(sealed, 0, sealed.length);
        return out.toByteArray();
    }

    /**
     * Gives exactly 32 bytes. toByteArray adds a leading sign byte when the top bit is set, making
     * 33 bytes, and taking the last 32 drops it. A shorter value, say 31 bytes, is copied to
     * offset 1, which leaves one leading zero.
     */
    private static byte[] toFixedLength(BigInteger value) {
        byte[] bytes = value.toByteArray();
        byte[] result = new byte[COORDINATE_LENGTH];
        int n = Math.min(bytes.length, COORDINATE_LENGTH);
        System.arraycopy(bytes, bytes.length - n, result, COORDINATE_LENGTH - n, n);
        return result;
    }

    /**
     * Returns a new array holding a followed by b; neither input is changed.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
