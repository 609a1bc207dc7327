/*
 * Decides whether the platform may run by decrypting the license file with an RSA public key,
 * parsing it as XML and checking its fields. validate drives the flow: getLicenseDoc decrypts and
 * parses once and caches the Document, the client count in the CLIENT_IP cache is compared with
 * sameUsers, and legalVer chooses between no date check and a trial date window. Results are
 * shared through the system properties canRun, sameUsers, isTrial and trialUseTimes, and once
 * canRun is true later calls skip the legalVer and date checks.
 */
package com.gx.webpage.framework.license;

import com.gx.webpage.framework.cache.CacheMgr;
import com.gx.webpage.framework.exception.AppException;
import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.xml.DomAnalyze;
import com.gx.webpage.framework.util.xml.XmlTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.w3c.dom.Document;

public class LicenseValidate {
	private static final String PUB_FILE = "public.key";
	private static final int PUBLIC = 1;
	private static final String ALGORITHM = "RSA/ECB/OAEPPadding";
	private static LicenseValidate one = null;
	private Document cacheDoc = null;

	/**
	 * Registers the BouncyCastle provider, which getKey needs for KeyFactory.getInstance with
	 * "BC"; a failure here is ignored and shows up later as a key error.
	 */
	private LicenseValidate() {
		try {
			Security.addProvider(new BouncyCastleProvider());
		} catch (Exception ex) {
		}
	}

	public static LicenseValidate getInstance() {
		if (one == null) {
			one = new LicenseValidate();
		}
		return one;
	}

	/**
	 * Returns true only when all checks pass; any exception, including a NumberFormatException
	 * when sameUsers is missing or not numeric, yields false, and only AppException messages are
	 * printed.
	 */
	public boolean validate() {
		boolean flag = false;
		try {
			// check if the same user can power on the system.
			String sameUsers = null;
			int nowSameUsers = 0;
			String canRun = System.getProperty("canRun");
			Document doc = this.getLicenseDoc();
			// check if your copy is a legal version
			String legalVer = DomAnalyze.getValue(doc, "legalVer");
			legalVer = this.doTrim(legalVer);
			// check the max same users
			sameUsers = DomAnalyze.getValue(doc, "sameUsers");
			// doTrim turns a missing value into an empty string, which keeps the next
			// System.setProperty call from receiving null.
			sameUsers = this.doTrim(sameUsers);
			// save same users to system,
			System.setProperty("sameUsers", sameUsers);
			// count the currently connected client IPs
			Map tempMap = CacheMgr.getInstance().getChildMap("CLIENT_IP");
			if (tempMap == null) {
				nowSameUsers = 1;
			} else {
				nowSameUsers = tempMap.keySet().size();
			}
			// Checked before the canRun shortcut, so the limit applies on every call: with
			// sameUsers 3 and four cached IPs, validate fails even after an earlier success.
			if (nowSameUsers > Integer.parseInt(sameUsers)) {
				throw new AppException(
						  "很遗憾，已经达到最大并发数，您将无法使用WebPage开发平台！");
			}
			if (canRun != null && canRun.trim().length() > 0
					  && canRun.equalsIgnoreCase("true")) {
				return true;
			} else {
				// canRun stays false unless every check below passes.
				System.setProperty("canRun", "false");
			}

			if (legalVer.equalsIgnoreCase("true")) {
				// a legal version needs no date check
			} else if (legalVer.equalsIgnoreCase("trial")) {
				// query beginDate
				String beginDate = DomAnalyze.getValue(doc, "beginDate");
				beginDate = this.doTrim(beginDate);
				// query expireDate
				String expireDate = DomAnalyze.getValue(doc, "expireDate");
				expireDate = this.doTrim(expireDate);

				System.setProperty("isTrial", "true");

				String trialUseTimes = DomAnalyze.getValue(doc,"trialUseTimes");
				trialUseTimes = this.doTrim(trialUseTimes);
				System.setProperty("trialUseTimes", trialUseTimes);
				// get current Time
				long nowTime = (new Date()).getTime();
				// get beginDate time
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				// Dates parse to local midnight, so the trial ends at the start of the expireDate
				// day, and a clock earlier than beginDate is rejected.
				long beginTime = df.parse(beginDate).getTime();
				// get expireDate time
				long expireTime = df.parse(expireDate).getTime();
				if (nowTime < beginTime) {
					throw new AppException("请勿更改系统时间.");
				} else if (nowTime > expireTime) {
					throw new AppException(
							  "您的试用版已经到期，请购买正版或联系开发商（示例软件公司，电话：000-00000000 邮件：support@vendor.example）"
							  );
				}
			}
			flag = true;
			System.setProperty("canRun", "true");
		} catch (Exception err) {
			if (err instanceof AppException) {
				System.out.println("Error:" + err.getMessage());
			}
			flag = false;
		}
		return flag;
	}

	/**
	 * Decrypts and parses only while cacheDoc is null; a decrypt or parse failure is printed and
	 * rethrown as an AppException with a fixed message.
	 */
	private Document getLicenseDoc() throws Exception {
		Document doc = this.cacheDoc;
		if (doc == null) {
			try {
				byte[] text = this.decryptByPub();
				doc = XmlTools.getInstance().getDocument(
						  new ByteArrayInputStream(text));
				this.cacheDoc = doc;
			} catch (Exception err) {
				err.printStackTrace();
				throw new AppException("许可证文件不存在或是不正确!");
			}
		}
		return doc;
	}

	private String doTrim(String str) {
		if (str == null) {
			str = "";
		} else {
			str = str.trim();
		}
		return str;
	}

	private byte[] decryptByPub() throws Exception {

		PublicKey pubKey = null;
		pubKey = (PublicKey) this.getKey(PUB_FILE, PUBLIC);
		// create the cipher
		Cipher c = null;
		c = Cipher.getInstance(ALGORITHM);
		String filename = this.getDefaultFileName();
		// read text from the license file
		FileInputStream fis = new FileInputStream(filename);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int read = 0;
		while ((read = fis.read()) != -1) 		  {
			baos.write(read);
		}
		byte[] text = baos.toByteArray();
		// decrypt...
		text = this.crypt(c, pubKey, text, Cipher.DECRYPT_MODE);
		return text;
	}

	/**
	 * Runs the cipher over text in slices of the cipher's block size, with one doFinal call per
	 * slice and the outputs joined: with a block size of 256 and 300 input bytes, the slices start
	 * at 0 and 256, and the last one is 44 bytes long.
	 */
	private byte[] crypt(Cipher cipher, Key key, byte[] text, int type) throws
			  Exception

	{
		ByteArrayOutputStream out = null;
		// init the cipher.
		cipher.init(type, key);

		int blockSize = cipher.getBlockSize();

		out = new ByteArrayOutputStream();
		int s = cipher.getBlockSize();

		int r = 0;
		for (int t = 0; t < text.length; t += s) {
			if (text.length - t <= s) {
				r = text.length - t;
			} else {
				r = s;
			}
			out.write(cipher.doFinal(text, t, r));
		}
		out.flush();
		out.close();
		return out.toByteArray();
	}

	/**
	 * Loads an X.509-encoded RSA public key from PUB_FILE, whatever filename is passed; any
	 * failure, including an absent BC provider, becomes an AppException, and a type other than
	 * PUBLIC returns null.
	 */
	private Key getKey(String filename, int type)
			  throws Exception {
		FileInputStream fis = null;
		Key key = null;
		try {
			filename = this.getFileFullName(PUB_FILE);
			fis = new FileInputStream(filename);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int read;
			while ( (read = fis.read()) != -1) {
				baos.write(read);
			}
			byte[] keydata = baos.toByteArray();
			KeyFactory kf = KeyFactory.getInstance("RSA", "BC");
			switch (type) {
				case PUBLIC:
					X509EncodedKeySpec encodedPublicKey = new
							  X509EncodedKeySpec(keydata);

					key = kf.generatePublic(encodedPublicKey);
					break;
			}
		} catch (Exception err) {
			throw new AppException("公钥文件不存在或是不正确");
		}
		return key;
	}

	private String getDefaultFileName() throws Exception {
		String fullfilename = this.getFileFullName("userLicense.txt");
		return fullfilename;

	}

	/**
	 * Appends webpage/conf/ and the name straight onto FileHelper.getDefaultPath(), with no
	 * separator added between them.
	 */
	private String getFileFullName(String name) throws Exception {
		String fullfilename = FileHelper.getDefaultPath() +
				  "webpage/conf/" + name;
		return fullfilename;
	}
}
