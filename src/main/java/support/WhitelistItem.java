package support;

/** A whitelisted contact as the whitelist screen lists it. */
public final class WhitelistItem {
    public final ContactRow contact;

    public WhitelistItem(ContactRow contact) {
        this.contact = contact;
    }
}
