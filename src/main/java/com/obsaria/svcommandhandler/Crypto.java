package com.obsaria.svcommandhandler;

import android.annotation.SuppressLint;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
	// The IV is the MD5 digest of this string.
	private final static String initializationVector = "7884FB86-6D6E-4E2B-87EA-F46ADE9EEAAB";

	// Encrypts plaintext with AES/CBC and returns the result as a hex string
	@SuppressLint("TrulyRandom")
	public static String Encrypt(String plainText, String password) throws Exception 
	{
		if(plainText == null || plainText.length() == 0) {
			throw new Exception("plaintext cannot be blank.");
		}
		if(password == null || password.length() == 0) {
			throw new Exception("key cannot be blank.");
		}
		
		byte[] plaintextBytes = plainText.getBytes(Charset.forName("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		
		// Key and IV are derived by hashing the ASCII bytes of the password and the IV string with MD5
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		byte[] keyBytes = md5.digest( password.getBytes(Charset.forName("ASCII")) ); 

		byte[] vectorBytes = md5.digest( initializationVector.getBytes(Charset.forName("ASCII")) );
		SecretKeySpec keyspec = new SecretKeySpec(keyBytes, "AES");
		IvParameterSpec ivspec = new IvParameterSpec(vectorBytes);
		cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
		byte[] encrypted = cipher.doFinal(plaintextBytes);
		
		StringBuilder sb = new StringBuilder();
		for (byte b : encrypted)
		{
			sb.append(String.format("%02x", b));
		}
		
		return sb.toString();
	
	}

	public static String GetAuthString(String username, String password)
	{
        StringBuilder strBuilder = new StringBuilder(username);
        strBuilder.append("\r\n");
        strBuilder.append(password);
        strBuilder.append("\r\n");

        // We need 18 characters for the next step so generate 3 random six-digit integers
        Random random = new SecureRandom();
        int num1 = (100000 + random.nextInt(900000));
        int num2 = (100000 + random.nextInt(900000));
        int num3 = (100000 + random.nextInt(900000));

        // Append the random numbers to the end of the string
        strBuilder.append("" + num1 + num2 + num3);
        
        String authInfo = "";
        
        try {
			authInfo = Crypto.Encrypt(strBuilder.toString(), "YOUR_ENCRYPTION_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return authInfo;
	}
	
	
}
