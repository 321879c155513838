/*
 * Empty interface that declares no members; types can implement it as a marker.
 */
package co.evmetec.sdk.repo;

public interface RepoMarker {
}
