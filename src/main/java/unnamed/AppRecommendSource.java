/*
 * Sub-interface of RecommendSourceBase that declares no members of its own.
 */
package unnamed;

public interface AppRecommendSource extends RecommendSourceBase {
}
