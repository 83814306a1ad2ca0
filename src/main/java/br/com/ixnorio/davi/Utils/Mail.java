/*
 * Builds and sends one MIME message over SMTP: the setters store recipients, sender, subject and
 * body, addAttachment adds file parts to a shared multipart, and send() puts it all into a new
 * session and delivers it. send() puts the text body ahead of the attachments and needs to and
 * from set first. The defaults are port 465 with SSL and login, and each mail.* system property
 * replaces or adds to them.
 */
package br.com.ixnorio.davi.Utils;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends a message with attachments over SMTP, logged in as the given user. The server is the
 * provider's SSL SMTP unless mail.* system properties say otherwise.
 */
public class Mail {

    private final String user;
    private final String password;
    private String[] to;
    private String from;
    private String subject;
    private String body;
    /**
     * Attachment parts in the order they were added; send() later inserts the text part at index
     * 0, ahead of them.
     */
    private final Multipart multipart = new MimeMultipart();

    public Mail(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public void setTo(String[] to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * FileDataSource reads the file only when the message is written, so the file must still exist
     * when send() runs; the part is named after the last path segment, e.g. /tmp/foto1.png gives
     * foto1.png.
     */
    public void addAttachment(String path) throws MessagingException {
        MimeBodyPart part = new MimeBodyPart();
        part.setDataHandler(new DataHandler(new FileDataSource(path)));
        part.setFileName(new File(path).getName());
        multipart.addBodyPart(part);
    }

    /**
     * Returns true once the server has accepted the message; a refusal is thrown.
     */
    public boolean send() throws MessagingException {
        Properties props = new Properties();
        props.setProperty("mail.smtp.host", "smtp.gmail.com");
        props.setProperty("mail.smtp.port", "465");
        props.setProperty("mail.smtp.auth", "true");
        props.setProperty("mail.smtp.ssl.enable", "true");
        // Copied after the defaults so they win: a mail.smtp.port of 3125 replaces 465. System
        // properties not starting with "mail." are ignored.
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("mail.")) {
                props.setProperty(name, System.getProperty(name));
            }
        }

        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });

        // An address that InternetAddress cannot parse throws here, before any connection is made.
        InternetAddress[] recipients = new InternetAddress[to.length];
        for (int i = 0; i < to.length; i++) {
            recipients[i] = new InternetAddress(to[i]);
        }

        MimeBodyPart text = new MimeBodyPart();
        text.setText(body, "UTF-8");
        multipart.addBodyPart(text, 0);

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(from));
        message.setRecipients(Message.RecipientType.TO, recipients);
        message.setSubject(subject, "UTF-8");
        message.setSentDate(new Date());
        message.setContent(multipart);
        Transport.send(message);
        return true;
    }
}
