/*
 * A type with no methods; PlanAdapter implements it and passes itself to each row holder.
 */
package app.adapter;

public interface PlanItemListener {
}
