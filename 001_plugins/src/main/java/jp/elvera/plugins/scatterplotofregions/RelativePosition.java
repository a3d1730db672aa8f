package jp.elvera.plugins.scatterplotofregions;

/**
 * This enum indicates the relative position
 *
 */
enum RelativePosition
{
    /**
     * Overlapping.
     */
    OVERLAPPING("Overlapping"),

    /**
     * Upstream.
     */
    UPSTREAM("Upstream"),

    /**
     * Downstream.
     */
    DOWNSTREAM("Downstream");

    private String label;

    /**
     * This returns all relative positions.
     * @return a copy of all values
     */
    public static RelativePosition[] getAll()
    {
        // values() already returns a new array, and the clone makes a second copy that callers can
        // change freely.
        return RelativePosition.values().clone();
    }

    /**
     * This parses the ID and returns RelativePosition.
     *
     * @param id
     * @return RelativePosition.
     * @throws IllegalArgumentException if no constant has this name.
     */
    public static RelativePosition parse(String id)
    {
        // This matches the constant name, such as "UPSTREAM", not the label that toString and the
        // config use.
        return Enum.valueOf(RelativePosition.class, id);
    }

    /**
     * The label is used for display by toString and is also the string stored in the config.
     */
    private RelativePosition(String label)
    {
        this.label = label;
    }

    /**
     * This returns the label of the enum instance.
     * @return the label
     */
    public String getLabel()
    {
        return this.label;
    }

    @Override
    public String toString()
    {
        return this.label;
    }

    /**
     * This obtains RelativePosition from label, ignoring case.
     *
     * @param label
     * @return RelativePosition, or null if none matches.
     */
    public static RelativePosition fromLabel(String label)
    {
        if (label == null)
        {
            return null;
        }

        for (RelativePosition position : RelativePosition.getAll())
        {
            // The comparison ignores case, so "upstream" and "UPSTREAM" both match UPSTREAM.
            if (position.label.toUpperCase().equals(label.toUpperCase()))
            {
                return position;
            }
        }
        return null;
    }
}
