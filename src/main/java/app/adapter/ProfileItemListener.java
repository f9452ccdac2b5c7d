/*
 * A type with no methods; ProfileAdapter implements it and passes itself to each row holder.
 */
package app.adapter;

public interface ProfileItemListener {
}
