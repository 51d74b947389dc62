/*
 * Decrypts the wrapped stream byte by byte in 8-bit cipher feedback mode. Each input byte is XORed
 * with the first byte of the block cipher's output for the current shift register, and then that
 * input byte is shifted into the register. The register and the eof flag are the only state, so
 * every byte must pass through decrypt in stream order. That is why skip reads instead of skipping
 * and why mark is not supported.
 */
package com.tf.webtop;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Decrypts a stream with a block cipher in 8-bit cipher feedback mode.
 */
public class DecryptingInputStream extends FilterInputStream {
    
    public static final String ID = "@(#) $Id$";
    private byte[] shiftRegister = new byte[8];
    private byte[] keystream = new byte[8];
    private BlockCipher cipher;
    private boolean eof = false;
    private byte[] buffer = new byte[4096];
    
    public DecryptingInputStream(InputStream inStream, byte[] key) throws IOException {
        super(inStream);
        
        // Both constructors start the register at the bytes 0 through 7, and decryption only lines
        // up with a stream encrypted from the same starting register.
        for (int i=0; i<8; i++) {
            shiftRegister[i] = (byte) i;
        }
        
        // Keys of any other length become 8 bytes: a longer key is cut to its first 8 bytes, and a
        // shorter one is padded with 0xFF.
        if (key.length != 8) {
            byte[] origKey = key;
            key = new byte[8];
            for (int i=0; i<origKey.length && i<key.length; i++) {
                key[i] = origKey[i];
            }
            for (int i=origKey.length; i<key.length; i++) {
                key[i] = (byte) 0xFF;
            }
        }
        
        cipher = new BlockCipher(key);
    }
    
    public DecryptingInputStream(InputStream inStream, String password) throws IOException {
        super(inStream);
        
        byte[] key;
        try {
            key = password.getBytes("UTF8");
        }
        catch (UnsupportedEncodingException kUncsupportedEncoding) {
            throw new IOException("UnsupportedEncodingException: UTF8");
        }
        
        for (int i=0; i<8; i++) {
            shiftRegister[i] = (byte) i;
        }
        
        if (key.length != 8) {
            byte[] origKey = key;
            key = new byte[8];
            for (int i=0; i<origKey.length && i<key.length; i++) {
                key[i] = origKey[i];
            }
            for (int i=origKey.length; i<key.length; i++) {
                key[i] = (byte) 0xFF;
            }
        }
        
        // Rotates each key byte left by one bit, so a set top bit wraps into bit 0: 0x80 becomes
        // 0x01 and 0x41 becomes 0x82.
        for (int i=0; i<8; i++) {
            key[i] =  (byte) (key[i] < 0 ? ((key[i] << 1) | 1) : (key[i] << 1));
        }
        
        cipher = new BlockCipher(key);
    }

    
    
    private int decrypt(int chr) {
        cipher.encrypt(shiftRegister, keystream);
        
        // The mask keeps the result in 0 to 255 even when a negative byte arrives from the array
        // read path, matching what read() returns.
        int plain = (keystream[0] ^ chr) & 0xFF;
        
        // shift the cipher byte into the register
        for (int i=1; i<8; i++) {
            shiftRegister[i-1] = shiftRegister[i];
        }
        shiftRegister[7] = (byte) chr;
        
        return plain;
    }
    
    
    
    @Override
    public int read() throws IOException {
        if (eof) {
            return -1;
        }
        
        int value = in.read();
        if (value == -1) {
            eof = true;
            return -1;
        }
        else {
            return decrypt(value);
        }
    }
    
    
    @Override
    public int read(byte[] block) throws IOException {
        return read(block, 0, block.length);
    }

    
    @Override
    public int read(byte[] block, int offset, int count) throws IOException {
        if (eof) {
            return -1;
        }
        
        if (count <= 0) {
            return 0;
        }
        
        // Grows the staging buffer to fit a large request; it never shrinks.
        if (buffer.length < count) {
            buffer = new byte[count];
        }
        
        // Only the nread bytes actually returned are decrypted, which keeps the register in step
        // with the stream even on short reads.
        int nread = in.read(buffer, 0, count);
        
        if (nread == -1) {
            eof = true;
            return -1;
        }
        else {
            for (int i=0; i<nread; i++) {
                block[offset+i] = (byte) decrypt(buffer[i]);
            }
            return nread;
        }
    }


    /** Skips by reading, so that the skipped bytes still pass through the shift register. */
    @Override
    public long skip(long n) throws IOException {
        long skipped = 0;
        while (skipped < n && read() != -1) {
            skipped++;
        }
        return skipped;
    }


    @Override
    public boolean markSupported() {
        return false;
    }


    @Override
    public void close() throws IOException {
        // After close, eof stays set, so later reads return -1 without touching the wrapped
        // stream.
        in.close();
        eof = true;
    }
    
}
