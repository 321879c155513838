/*
 * Adds nothing to PrePaidStationsDao; it has no members of its own.
 */
package app.contracts.dao;

public interface ReformAreaDao extends PrePaidStationsDao {
}
