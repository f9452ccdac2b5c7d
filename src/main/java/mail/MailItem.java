package mail;

/**
 * One INBOX message as the mail screen lists it: sender address, subject, sent date, and whether
 * it is selected for deletion.
 */
public final class MailItem {
    public String from;
    public String subject;
    public String date;
    public boolean selected;
}
