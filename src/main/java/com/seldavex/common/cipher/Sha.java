/*
 * Computes message digests with java.security.MessageDigest and returns them raw or as Base64
 * text. The algorithm field is SHA-256 by default, set by of() or switched to SHA-512 by safer().
 * Every hash overload reads the field at call time, so a change affects later calls on the same
 * instance. String input goes through the byte[] overload. A file is opened and streamed through a
 * DigestInputStream by the InputStream overload. fromCommandLine and main expose string hashing to
 * a console.
 */
package com.seldavex.common.cipher;

import com.seldavex.common.cli.Arguments;
import com.seldavex.common.cli.ConsoleCommand;
import com.seldavex.common.err.CipherException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.FinalVariable;
import com.seldavex.common.lang.Handleable;
import com.seldavex.common.util.Closer;
import com.seldavex.common.util.NullSafe;
import com.seldavex.common.util.io.BinaryEncoders;
import com.seldavex.common.util.validation.NotEmpty;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Sha {
    final static Logger logger = LoggerFactory.getLogger(Sha.class);
    /**
     * Any name MessageDigest.getInstance accepts works here; an unknown name fails only when a
     * hash is requested, not when it is set.
     */
    String algorithm = "SHA-256";

    public static Sha create() {
        return new Sha();
    }

    /**
     * @param algorithm a MessageDigest algorithm, e.g. "SHA-512"
     */
    public static Sha of(String algorithm) {
        Sha sha = new Sha();
        sha.algorithm = algorithm;
        return sha;
    }

    /**
     * Mutates and returns this same instance rather than a copy, so every holder of this instance
     * switches to SHA-512.
     */
    public Sha safer() {
        algorithm = "SHA-512";
        return this;
    }

    public String hashFile(String filePath) throws FileNotFoundException {
        return hash(new File(filePath));
    }

    public String hash(File file) throws FileNotFoundException {

        // Every failure here, including a missing file, reaches the caller as a CipherException
        // from Tracer. The stream opened below is closed by hash(InputStream).
        try {
            NotEmpty.of("file-to-hash").value(file)
                    .snapshot("file", NullSafe.of(file).getters())
                    .messageOnInvalid("file-to-hash is null or empty")
                    .validate();
            return hash(new FileInputStream(file));
        } catch (Throwable e) {
            throw Tracer.of(e).snapshot("hash-target-file", file == null ? null : file.getAbsolutePath())
                    .message("Could not hash message")
                    .error(new CipherException());
        }

    }

    /**
     * @return the base64 digest of the message
     */
    public String hash(String message) {
        try {
            // getBytes() uses the platform default charset, so non-ASCII messages depend on that
            // setting. A 32-byte SHA-256 digest becomes 44 Base64 characters.
            return new String(BinaryEncoders.create().base64().encode(hash(message.getBytes())));
        } catch (Throwable e) {
            // Only the first 1000 characters are kept in the snapshot; a null message fails at
            // getBytes and is recorded as null.
            throw Tracer.of(e).snapshot("message", message == null ? null : message.substring(0, Math.min(message.length(), 1000)))
                    .message("Could not hash message")
                    .error(new CipherException());
        }
    }


    public String hashedMessage(String message) {
        return hash(message);
    }

    /**
     * @return the raw digest
     */
    public byte[] hash(byte[] binary) {
        try {
            // A new MessageDigest per call keeps no digest state on this instance between calls.
            return MessageDigest.getInstance(algorithm).digest(binary);
        } catch (NoSuchAlgorithmException e) {
            throw Tracer.of(e).snapshot("algorithm", algorithm).message("Could not hash message")
                    .error(new CipherException());
        }
    }

    public String hash(InputStream sourceStream) throws IOException, NoSuchAlgorithmException {
        MessageDigest messageDigest = null;
        BufferedInputStream bis = null;
        DigestInputStream dis = null;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
            // Reuses a stream that is already buffered rather than wrapping it a second time.
            if (sourceStream instanceof BufferedInputStream) {
                bis = (BufferedInputStream) sourceStream;
            } else {
                bis = new BufferedInputStream(sourceStream);
            }
            dis = new DigestInputStream(bis, messageDigest);
            // reading the whole stream feeds the digest
            while (dis.read() != -1) ;
        } finally {
            // Runs whether or not reading failed. Closing dis also closes bis and the caller's
            // stream, so the stream passed in cannot be reused afterwards.
            Closer.closeQuietly(dis, bis);
        }
        // The digest is taken only after the whole stream was read; an empty stream yields the
        // digest of zero bytes.
        byte[] hash = messageDigest.digest();
        return new String(BinaryEncoders.create().base64().encode(hash));
    }


    /**
     * Uses a fresh instance per run, so -s switches the algorithm only for this invocation.
     */
    public static void main(String[] args) {
        final String result = create().fromCommandLine(args);
        System.out.println(result);
    }

//command line

    public String fromCommandLine(String[] args) {
        ConsoleCommand command = buildConsoleCommand(args);
        FinalVariable<String> result = new FinalVariable<>();
        command
                .validate()
                .ifContains("s", new Handleable<Arguments>() {
                    @Override
                    public void handle(Arguments arguments) {
                        // Produces no output and only changes this instance's algorithm, so it
                        // affects the m handler's hash only if it runs before it.
                        safer();
                    }
                })
                .ifContains("m", new Handleable<Arguments>() {
                    @Override
                    public void handle(Arguments args) {
                        // Takes the value given with -m and stores its Base64 digest as the
                        // command's result.
                        String message = args.findArgumentValue("-m");
                        result.set(hash(message));
                    }
                })
                .execute();
        return result.get();
    }

    private static ConsoleCommand buildConsoleCommand(String[] args) {
        return ConsoleCommand.of("Sha")
                .usage("java -cp common-api-xxx.jar com.seldavex.common.cipher.Sha [OPTION]...")
                .explanation("encrypt or decrypt message with SHA256 or SHA512 algorithm")
                .example(
                        "java -cp common-api-xxx.jar com.seldavex.common.cipher.Sha -m mypassword")
                .example(
                        "java -cp common-api-xxx.jar com.seldavex.common.cipher.Sha -s -m mypassword")
                .keywordDescription("Sha encryption and decryption")
                .keyword("m", "The message to be encrypted or decrypted",
                        true, "message")
                .keyword("s", "Choose safer bitwise length(SHA-512)",
                        false, "safer")
                .footer("Sha is executable api to provide Sha-256 encryption and decryption.")
                .mandatories("m")
                .arguments(args)
                ;
    }

}
