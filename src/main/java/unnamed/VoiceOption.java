/*
 * Describes one listed voice. The constructor takes four values and stores each one under several
 * field names, so id, name and voiceId always match, as do detail and locale, and checked and
 * isDefault. equals, hashCode and toString use only those four inputs.
 */
package unnamed;

import java.util.Objects;

/** One listed offline voice: engine voice name, display title, language tag, and the checkmark. */
public final class VoiceOption {
    public final String id;
    public final String name;
    public final String voiceId;
    public final String title;
    public final String detail;
    public final String locale;
    public final boolean checked;
    public final boolean isDefault;

    public VoiceOption(String id, String title, String detail, boolean checked) {
        // The chained assignment gives all three fields the same reference.
        this.id = this.name = this.voiceId = id;
        this.title = title;
        this.detail = this.locale = detail;
        this.checked = this.isDefault = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSelected() {
        return checked;
    }

    /** True when the language part of the tag is "vi". */
    public boolean isVietnamese() {
        // The tag is normalized and the part before '-' is compared, so "vi-VN" counts as
        // Vietnamese.
        return StringUtils.substringBefore(LocaleUtil.normalizeLanguage(detail), '-').equals("vi");
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VoiceOption)) {
            return false;
        }
        VoiceOption other = (VoiceOption) o;
        // Comparing the four constructor inputs is enough, because every other field is a copy of
        // one of them.
        return id.equals(other.id) && title.equals(other.title) && detail.equals(other.detail) && checked == other.checked;
    }

    @Override
    public int hashCode() {
        // The hash is built from the same four values that equals compares, so the two stay
        // consistent.
        return Objects.hash(id, title, detail, checked);
    }

    @Override
    public String toString() {
        return "VoiceOption(id=" + id + ", title=" + title + ", detail=" + detail + ", checked=" + checked + ")";
    }
}
