/*
 * Combines DataRepositoryCommonAbs and RepoMarker into one type and adds no members.
 */
package co.evmetec.sdk.repo;

public interface DataRepository extends DataRepositoryCommonAbs, RepoMarker {
}
