package predicate;

/** A test on one element, as ListFilter and LoginUtil.PredicateListFilter apply it. */
public interface Predicate<T> {
    boolean evaluate(T t);
}
