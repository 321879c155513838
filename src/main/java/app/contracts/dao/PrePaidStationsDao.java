/*
 * Empty interface with no queries; ReformAreaDao extends it.
 */
package app.contracts.dao;

public interface PrePaidStationsDao {
}
