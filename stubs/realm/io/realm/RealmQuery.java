// Stand-in for Realm Java (io.realm:realm-android-library): a query over one model class of the
// in-memory store. Conditions are ANDed, as Realm does without or(); a field name with dots follows
// linked records. String conditions honour Case.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    interface Condition {
        boolean test(Object record);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();
    private String[] sortFields;
    private Sort[] sortOrders;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    RealmQuery(RealmQuery<E> other) {
        this.realm = other.realm;
        this.clazz = other.clazz;
        this.conditions.addAll(other.conditions);
        this.sortFields = other.sortFields;
        this.sortOrders = other.sortOrders;
    }

    /**
     * Unlike Realm, which throws when the query is built if a value's type does not fit the
     * field's type, this stub accepts any pairing. A mismatched value then simply fails to match
     * when each record is tested.
     */
    private RealmQuery<E> add(String field, Condition condition) {
        RealmStore.field(clazz, field.split("\\.")[0]);
        conditions.add(condition);
        return this;
    }

    // ---- equality ----

    public RealmQuery<E> equalTo(String field, String value) {
        return equalTo(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String field, String value, Case casing) {
        return add(field, r -> sameString(RealmStore.valueOf(r, field), value, casing));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return add(field, r -> Objects.equals(RealmStore.valueOf(r, field), value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return add(field, r -> sameNumber(RealmStore.valueOf(r, field), value));
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return add(field, r -> sameNumber(RealmStore.valueOf(r, field), value));
    }

    public RealmQuery<E> equalTo(String field, Double value) {
        return add(field, r -> sameNumber(RealmStore.valueOf(r, field), value));
    }

    public RealmQuery<E> equalTo(String field, Float value) {
        return add(field, r -> sameNumber(RealmStore.valueOf(r, field), value));
    }

    public RealmQuery<E> notEqualTo(String field, String value) {
        return notEqualTo(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String field, String value, Case casing) {
        return add(field, r -> !sameString(RealmStore.valueOf(r, field), value, casing));
    }

    public RealmQuery<E> notEqualTo(String field, Boolean value) {
        return add(field, r -> !Objects.equals(RealmStore.valueOf(r, field), value));
    }

    public RealmQuery<E> notEqualTo(String field, Integer value) {
        return add(field, r -> !sameNumber(RealmStore.valueOf(r, field), value));
    }

    public RealmQuery<E> notEqualTo(String field, Long value) {
        return add(field, r -> !sameNumber(RealmStore.valueOf(r, field), value));
    }

    public RealmQuery<E> in(String field, String[] values) {
        return in(field, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String field, String[] values, Case casing) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return add(field, r -> {
            Object v = RealmStore.valueOf(r, field);
            for (String value : values) {
                if (sameString(v, value, casing)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> in(String field, Integer[] values) {
        return inNumbers(field, values);
    }

    public RealmQuery<E> in(String field, Long[] values) {
        return inNumbers(field, values);
    }

    private RealmQuery<E> inNumbers(String field, Number[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return add(field, r -> {
            Object v = RealmStore.valueOf(r, field);
            for (Number value : values) {
                if (sameNumber(v, value)) {
                    return true;
                }
            }
            return false;
        });
    }

    // ---- ranges ----

    public RealmQuery<E> greaterThan(String field, long value) {
        return add(field, r -> compareNumber(RealmStore.valueOf(r, field), value) > 0);
    }

    public RealmQuery<E> greaterThan(String field, double value) {
        return add(field, r -> compareNumber(RealmStore.valueOf(r, field), value) > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, long value) {
        return add(field, r -> compareNumber(RealmStore.valueOf(r, field), value) >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, double value) {
        return add(field, r -> compareNumber(RealmStore.valueOf(r, field), value) >= 0);
    }

    public RealmQuery<E> lessThan(String field, long value) {
        return add(field, r -> compareNumber(RealmStore.valueOf(r, field), value) < 0);
    }

    public RealmQuery<E> lessThan(String field, double value) {
        return add(field, r -> compareNumber(RealmStore.valueOf(r, field), value) < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, long value) {
        return add(field, r -> compareNumber(RealmStore.valueOf(r, field), value) <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, double value) {
        return add(field, r -> compareNumber(RealmStore.valueOf(r, field), value) <= 0);
    }

    // ---- strings and nulls ----

    public RealmQuery<E> contains(String field, String value) {
        return contains(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        return add(field, r -> {
            Object v = RealmStore.valueOf(r, field);
            if (!(v instanceof String) || value == null) {
                return false;
            }
            // The insensitive case lowercases with the default locale. This reaches beyond the
            // Latin-1 letters that Realm's insensitive matching covers.
            return casing == Case.INSENSITIVE
                    ? ((String) v).toLowerCase().contains(value.toLowerCase())
                    : ((String) v).contains(value);
        });
    }

    public RealmQuery<E> beginsWith(String field, String value) {
        return add(field, r -> {
            Object v = RealmStore.valueOf(r, field);
            return v instanceof String && value != null && ((String) v).startsWith(value);
        });
    }

    public RealmQuery<E> endsWith(String field, String value) {
        return add(field, r -> {
            Object v = RealmStore.valueOf(r, field);
            return v instanceof String && value != null && ((String) v).endsWith(value);
        });
    }

    public RealmQuery<E> isNull(String field) {
        return add(field, r -> RealmStore.valueOf(r, field) == null);
    }

    public RealmQuery<E> isNotNull(String field) {
        return add(field, r -> RealmStore.valueOf(r, field) != null);
    }

    /** Empty: an empty string or list. A null value is not empty, as in Realm. */
    public RealmQuery<E> isEmpty(String field) {
        return add(field, r -> empty(RealmStore.valueOf(r, field)));
    }

    public RealmQuery<E> isNotEmpty(String field) {
        return add(field, r -> {
            Object v = RealmStore.valueOf(r, field);
            return v != null && !empty(v);
        });
    }

    // ---- order and results ----

    public RealmQuery<E> sort(String field) {
        return sort(new String[]{field}, new Sort[]{Sort.ASCENDING});
    }

    public RealmQuery<E> sort(String field, Sort order) {
        return sort(new String[]{field}, new Sort[]{order});
    }

    public RealmQuery<E> sort(String[] fields, Sort[] orders) {
        if (fields.length != orders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        for (String field : fields) {
            RealmStore.field(clazz, field.split("\\.")[0]);
        }
        this.sortFields = fields;
        this.sortOrders = orders;
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, new RealmQuery<>(this));
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }

    public Number max(String field) {
        return extreme(field, 1);
    }

    public Number min(String field) {
        return extreme(field, -1);
    }

    /**
     * Values that are not numbers are skipped, so a text field gives null. Realm throws for a
     * field that is not numeric.
     */
    private Number extreme(String field, int sign) {
        Number best = null;
        for (E row : run()) {
            Object v = RealmStore.valueOf(row, field);
            if (v instanceof Number && (best == null || sign * compareNumber(v, ((Number) best).doubleValue()) > 0)) {
                best = (Number) v;
            }
        }
        if (best == null) {
            return null;
        }
        return (best instanceof Double || best instanceof Float) ? (Number) best.doubleValue() : (Number) best.longValue();
    }

    Class<E> modelClass() {
        return clazz;
    }

    /** The records that meet every condition now, in the order asked for. */
    List<E> run() {
        realm.checkOpen();
        List<E> rows = new ArrayList<>();
        for (Object row : RealmStore.copyAll(realm.store.table(clazz))) {
            boolean keep = true;
            for (Condition c : conditions) {
                if (!c.test(row)) {
                    keep = false;
                    break;
                }
            }
            if (keep) {
                rows.add(clazz.cast(row));
            }
        }
        if (sortFields != null) {
            rows.sort(comparator(sortFields, sortOrders));
        }
        return rows;
    }

    static <T> Comparator<T> comparator(String[] fields, Sort[] orders) {
        return (a, b) -> {
            for (int i = 0; i < fields.length; i++) {
                int c = compareValues(RealmStore.valueOf(a, fields[i]), RealmStore.valueOf(b, fields[i]));
                if (c != 0) {
                    return orders[i] == Sort.DESCENDING ? -c : c;
                }
            }
            return 0;
        };
    }

    // ---- value comparison ----

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compareValues(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        return 0;
    }

    private static int compareNumber(Object v, double value) {
        if (!(v instanceof Number)) {
            return v == null ? Integer.MIN_VALUE : 0;
        }
        return Double.compare(((Number) v).doubleValue(), value);
    }

    private static boolean sameNumber(Object v, Number value) {
        if (v == null || value == null) {
            return v == null && value == null;
        }
        if (!(v instanceof Number)) {
            return false;
        }
        Number n = (Number) v;
        if ((n instanceof Double || n instanceof Float) || (value instanceof Double || value instanceof Float)) {
            return n.doubleValue() == value.doubleValue();
        }
        return n.longValue() == value.longValue();
    }

    private static boolean sameString(Object v, String value, Case casing) {
        if (v == null || value == null) {
            return v == null && value == null;
        }
        if (!(v instanceof String)) {
            return false;
        }
        // equalsIgnoreCase folds case across all of Unicode. Realm's insensitive matching covers
        // Latin-1 letters only, so non-Latin text can match here where Realm would not.
        return casing == Case.INSENSITIVE ? ((String) v).equalsIgnoreCase(value) : v.equals(value);
    }

    private static boolean empty(Object v) {
        if (v instanceof String) {
            return ((String) v).isEmpty();
        }
        if (v instanceof Collection) {
            return ((Collection<?>) v).isEmpty();
        }
        if (v instanceof Object[]) {
            return Arrays.asList((Object[]) v).isEmpty();
        }
        return false;
    }
}
