package jp.elvera.plugins.editing.pathway.ui;

import java.math.BigDecimal;
import java.util.Comparator;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Compares two values, where the values represent a Real number, an Integer,
 * or a String.
 */
class ValueComparator implements Comparator {

    /**
     * Returns the type of the given value.
     *
     * @param value the value to classify.
     * @return the type of the given value.
     */
    private ValueType classify(String value) {
        if (value == null) {
            return ValueType.STRING;
        }

        // Anything not parseable as a number, such as text or hex that BigDecimal rejects, counts
        // as a string.
        if (! NumberUtils.isCreatable(value)) {
            return ValueType.STRING;
        }

        try {
            BigDecimal n = new BigDecimal(value);
            // A value with a non-zero fraction throws here and is classed as REAL. "2.0" passes
            // the check but has scale 1, so it is also REAL.
            n.toBigIntegerExact();
            return 0 < n.scale() ? ValueType.REAL : ValueType.INTEGER;
        } catch (NumberFormatException nfe) {
            return ValueType.STRING;
        } catch (ArithmeticException ae) {
            return ValueType.REAL;
        }
    }

    /**
     * Compares {@code lhs} with {@code rhs}. Mixed types are supported.
     *
     * @param lhs a value to compare.
     * @param rhs another value to compare.
     *
     * @return a negative integer, zero, or a positive integer as the first value
     *         is less than, equal to, or greater than the second value.
     */
    public int compareValues(String lhs, String rhs) {
        // Null sorts before everything, strings sort after all numbers, and two numbers compare by
        // value, so "10" comes after "9".
        if (lhs == null) {
            return rhs == null ? 0 : -1;
        }

        if (rhs == null) {
            return 1;
        }

        ValueType lhsType = classify(lhs);
        ValueType rhsType = classify(rhs);

        if (lhsType == ValueType.STRING) {
            return (rhsType == ValueType.STRING) ? lhs.compareTo(rhs) : 1;
        }

        if (rhsType == ValueType.STRING) {
            return -1;
        }

        return new BigDecimal(lhs).compareTo(new BigDecimal(rhs));
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareValues((String) lhs, (String) rhs);
    }

}
