package app.birthdays;

/** Marks the owner of the call-log rows that CallRegisterAdapter.CallViewHolder keeps. */
public interface CallRegisterListener {
}
