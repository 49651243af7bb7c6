/*
 * Builds a MIME message from the caller's subject, body and addresses, attaches the trace file
 * from the app's files folder, and sends it through a JavaMail session set up from the two SMTP
 * system properties. Every step runs on the calling thread, and any address or messaging failure
 * goes straight back to the caller.
 */
package com.mail.crashtracking;

import android.content.Context;

import java.io.File;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Mails the trace file that LogUtils keeps, by SMTP. The host and port come from the system
 * properties "mail.smtp.host" and "mail.smtp.port", with localhost:25 when they are not set.
 */
public class CrashTracker {

	/**
	 * Sends subject and body from user@domain to the recipients, with LogUtils's trace file from
	 * the app's private files attached. Runs on the caller's thread and returns once the mail is
	 * handed to the SMTP server. A failure is thrown; the callback is not called here, because
	 * LogUtils reports success or failure to it once this returns or throws.
	 */
	public void sendLogsMail(Context context, String user, String domain, String subject, String[] recipients,
			String body, LogUtilsCallback callBack) throws AddressException, MessagingException {

		// The session gets only host and port, with no authenticator. A server that asks for login
		// will therefore refuse the send, and that refusal comes back as a MessagingException.
		Properties props = new Properties();
		props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "localhost"));
		props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
		Session session = Session.getInstance(props);

		MimeMessage message = new MimeMessage(session);
		// The sender is the two parts joined with "@"; an address the parser rejects throws
		// AddressException before anything is sent.
		message.setFrom(new InternetAddress(user + "@" + domain));
		// Each recipient is parsed on its own, so one malformed entry aborts the whole mail; a
		// null array throws NullPointerException here.
		InternetAddress[] to = new InternetAddress[recipients.length];
		for (int i = 0; i < recipients.length; i++) {
			to[i] = new InternetAddress(recipients[i]);
		}
		message.setRecipients(Message.RecipientType.TO, to);
		message.setSubject(subject);

		MimeBodyPart textPart = new MimeBodyPart();
		textPart.setText(body);

		// The trace file is written with openFileOutput, so it lives in the app's files folder.
		File trace = new File(context.getFilesDir(), LogUtils.LOG_TRACK_FILE_NAME);
		// The FileDataSource only keeps the File; nothing is read from disk until the message
		// content is written out during the send.
		MimeBodyPart tracePart = new MimeBodyPart();
		tracePart.setDataHandler(new DataHandler(new FileDataSource(trace)));
		tracePart.setFileName(LogUtils.LOG_TRACK_FILE_NAME);

		// The text part is added first so readers show it as the body, with the trace file after
		// it as the attachment.
		Multipart multipart = new MimeMultipart();
		multipart.addBodyPart(textPart);
		multipart.addBodyPart(tracePart);
		message.setContent(multipart);

		// Transport.send calls saveChanges on the message, opens its own connection from the
		// session properties, and closes it when done.
		Transport.send(message);
	}
}
