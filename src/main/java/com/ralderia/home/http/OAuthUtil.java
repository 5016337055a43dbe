/*
 * Builds OAuth 1.0 HMAC-SHA1 query strings for POST requests. Each build call draws a fresh nonce
 * and a seconds timestamp, lists the oauth parameters in name order, and signs the string
 * POST&url&params. The signing key is two secrets joined by '&', and the URL-encoded signature is
 * appended as oauth_signature. The remaining public methods are thin aliases over these steps.
 */
package com.ralderia.home.http;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OAuthUtil {
	
	/**
	 * Builds 18 characters, each drawn by SecureRandom from 36 lowercase letters and digits,
	 * giving 36^18 possible values.
	 */
	public static String generateNonce(){
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random =new SecureRandom();
		StringBuffer sb =new StringBuffer();
		for(int i =0; i < 18; i++ ){
			int number= random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		
		return sb.toString();
	}
	
	/**
	 * Turns URLEncoder's form encoding into percent encoding: "a b~(" first becomes "a+b%7E%28"
	 * and then "a%20b~(".
	 */
	public static String percentEncode(String str){
		String ret = URLEncoder.encode(str);
		ret = ret.replace("+", "%20");
		ret = ret.replace("%7E", "~");
		ret = ret.replace("%28", "(");
		ret = ret.replace("%29", ")");
		return ret;
	}
	
	/**
	 * Signs the bytes of text with HMAC-SHA1 under key and returns the Base64 result without line
	 * breaks, so the 20-byte MAC becomes 28 characters.
	 */
	public static String hmacSha1Base64(String text, String key){
		byte[] temp = null;
		try {
			Mac mac = null;
			try {
				mac = Mac.getInstance("HmacSHA1");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA1"));
			temp = mac.doFinal(text.getBytes());
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		
        return Base64.encodeToString(temp, Base64.NO_WRAP);
	}
	
	/**
	 * Consumer-only signature: the signing key is secret followed by '&' with nothing after it,
	 * because no token secret is involved.
	 */
	public static String buildSignature(String requestUrl, String key, String secret){
		String nonce = generateNonce();
		String timeStamp = generateTimestamp();
		
		StringBuilder requestParams = new StringBuilder();
		// Parameters are appended already sorted by name, the order the signature base string
		// requires; any new parameter must keep that order.
		requestParams.append("oauth_consumer_key=");
		requestParams.append(key);
		requestParams.append("&oauth_nonce=");
		requestParams.append(nonce);
		requestParams.append("&oauth_signature_method=HMAC-SHA1");
		requestParams.append("&oauth_timestamp=");
		requestParams.append(timeStamp);
		requestParams.append("&oauth_version=1.0");
		
		StringBuilder signatureParams = new StringBuilder();
		signatureParams.append("POST");
		signatureParams.append("&");
		signatureParams.append(URLEncoder.encode(requestUrl));
		signatureParams.append("&");
		signatureParams.append(URLEncoder.encode(requestParams.toString()));
		
		StringBuilder signatureKey = new StringBuilder();
		signatureKey.append(secret);
		signatureKey.append("&");
		
		// The signature is appended after the base string is built, so it is not itself part of
		// what is signed.
		requestParams.append("&oauth_signature=");
		requestParams.append(URLEncoder.encode(hmacSha1Base64(signatureParams.toString(), signatureKey.toString())));
		return requestParams.toString();
	}
	
	/**
	 * build signature string according to the request url, token and key
	 */
	public static String buildSignatureWithToken(String requestUrl, String token, String key, String tokenKey, String tokenValue){
		String nonce = generateNonce();
		String timeStamp = generateTimestamp();
		
		StringBuilder requestParams = new StringBuilder();
		requestParams.append("oauth_consumer_key=");
		requestParams.append(token);
		requestParams.append("&oauth_nonce=");
		requestParams.append(nonce);
		requestParams.append("&oauth_signature_method=HMAC-SHA1");
		requestParams.append("&oauth_timestamp=");
		requestParams.append(timeStamp);
		// oauth_token sorts between oauth_timestamp and oauth_version, which keeps the name order.
		requestParams.append("&oauth_token=");
		requestParams.append(tokenKey);
		requestParams.append("&oauth_version=1.0");
		
		StringBuilder signatureParams = new StringBuilder();
		signatureParams.append("POST");
		signatureParams.append("&");
		signatureParams.append(URLEncoder.encode(requestUrl));
		signatureParams.append("&");
		signatureParams.append(URLEncoder.encode(requestParams.toString()));
		
		StringBuilder signatureKey = new StringBuilder();
		signatureKey.append(key);
		signatureKey.append("&");
		signatureKey.append(tokenValue);
		
		requestParams.append("&oauth_signature=");
		requestParams.append(URLEncoder.encode(hmacSha1Base64(signatureParams.toString(), signatureKey.toString())));
		return requestParams.toString();
	}
	
	/**
	 * Cuts milliseconds since the epoch to their first 10 digits, which equals whole seconds while
	 * that count has 13 digits: 1234567890123 becomes "1234567890".
	 */
	public static String generateTimestamp(){
		Date now = new Date();
		long mSec = now.getTime();
		String timestamp = "" + mSec;
		return timestamp.substring(0, 10);
	}

	/**
	 * sign is an alias of hmacSha1Base64, and buildConsumerQuery is an alias of buildSignature.
	 */
	public static String sign(String text, String key){ return hmacSha1Base64(text, key); }

	public static String buildConsumerQuery(String requestUrl, String key, String secret){ return buildSignature(requestUrl, key, secret); }

	/**
	 * Passes its arguments on by position. key becomes the consumer key and secret the first half
	 * of the signing key; token becomes oauth_token and tokenSecret the second half of the signing
	 * key.
	 */
	public static String buildTokenQuery(String requestUrl, String key, String secret, String token, String tokenSecret){ return buildSignatureWithToken(requestUrl, key, secret, token, tokenSecret); }
}
