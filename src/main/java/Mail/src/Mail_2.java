package Mail.src;

import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import dalviLix.dalviLixBase.DalviLixContainer;

/**
 * An SMTP mail with attachments, sent with the sender account's user and password. The mail
 * server is the setting SMTPSERVER ("host:port").
 */
public class Mail_2 extends Authenticator {

	public static final String SMTPSERVER = "SMTPSERVER";
	String user;
	String password;
	String[] to;
	String from;
	String subject;
	String body;
	Multipart multipart = new MimeMultipart();

	public Mail_2(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void SetSenderSubjectAndBody(String[] to, String from, String subject, String body) {
		this.to = to;
		this.from = from;
		this.subject = subject;
		this.body = body;
	}

	public void addAttachment(String filename) throws Exception {
		MimeBodyPart part = new MimeBodyPart();
		part.setDataHandler(new DataHandler(new FileDataSource(filename)));
		part.setFileName(new java.io.File(filename).getName());
		multipart.addBodyPart(part);
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}

	public boolean send() throws Exception {
		if (to == null || to.length == 0 || from == null || subject == null || body == null)
			return false;
		String server = DalviLixContainer.getData(DalviLixContainer.context, SMTPSERVER, "127.0.0.1:3025");
		Properties props = new Properties();
		props.put("mail.smtp.host", server.split(":")[0]);
		props.put("mail.smtp.port", server.contains(":") ? server.split(":")[1] : "25");
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", "true");
		props.put("mail.smtp.ssl.checkserveridentity", "true");
		Session session = Session.getInstance(props, this);
		MimeMessage msg = new MimeMessage(session);
		msg.setFrom(new InternetAddress(from));
		InternetAddress[] addresses = new InternetAddress[to.length];
		for (int i = 0; i < to.length; i++)
			addresses[i] = new InternetAddress(to[i]);
		msg.setRecipients(Message.RecipientType.TO, addresses);
		msg.setSubject(subject);
		MimeBodyPart text = new MimeBodyPart();
		text.setText(body);
		multipart.addBodyPart(text, 0);
		msg.setContent(multipart);
		Transport.send(msg);
		return true;
	}
}
