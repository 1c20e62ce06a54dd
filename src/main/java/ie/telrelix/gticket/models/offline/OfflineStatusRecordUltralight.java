/*
 * Packs one person's duty status into a fixed 48-byte record for an Ultralight EV1 card and reads
 * it back. Each date is kept twice, as a DateTime and as a short offset: the base date is whole
 * days after 1 January 2015, and every other date is minutes after the base date. Setters keep
 * each pair in step, getters rebuild a missing DateTime from its offset, and changing the base
 * recomputes the offsets of dates already held. setDri fills the record from a roster entry,
 * serialise and deserialise convert it to and from bytes, and names and the roster entry are
 * looked up lazily through the application's data source.
 */
package ie.telrelix.gticket.models.offline;

import ie.telrelix.clientlib.TextHelper;
import ie.telrelix.clientlib.enums.NfcCardType;
import ie.telrelix.common.ByteArrayHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.models.Person;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;

import java.sql.Timestamp;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.LocalDate;

/**
 * The base date is stored as a signed short number of days from 1 January 2015.
 * All other dates are stored as signed short minute offsets from the base date.
 */
public class OfflineStatusRecordUltralight extends OfflineStatusRecord {

    /**
     * Base date truncated to midnight; every minute offset below is measured from it, so no offset
     * can become a date until a base is set.
     */
    private DateTime baseDateTime;
    /**
     * Whole days after 1 January 2015, stored on the card in two bytes.
     */
    private Short baseDateTimeOffset;

    private DateTime planStart;
    /**
     * Minutes after the base date; a signed short holds up to 32767 minutes, roughly 22 days and
     * 18 hours either side of the base.
     */
    private Short planStartOffset;

    private DateTime planEnd;
    private Short planEndOffset;

    private DateTime actualStart;
    /**
     * Null when no actual start is known; serialise then writes the short null marker in its
     * place.
     */
    private Short actualStartOffset;

    private DateTime actualEnd;
    private Short actualEndOffset;

    private DateTime dateModified;
    private Short dateModifiedOffset;


    private long individualId;
    private int dutyId;
    /**
     * Nullable, unlike dutyId; serialise writes the int null marker when it is missing.
     */
    private Integer locationId;
    private short statusId;

    /**
     * Only deserialise sets this, and serialise writes it back as the last eight bytes.
     */
    private long version;

    /**
     * Cached roster entry; getDri loads it by individualId when absent.
     */
    private DutyRosterIndividual dri;
    /**
     * Held only in memory; it is not part of the card bytes.
     */
    private PersonCurrentStatusInfo pcs;

    /**
     * Layout version; serialise writes the 48-byte layout only while this is 1, and nothing in
     * this class reassigns it.
     */
    private short draft = 1;


    public OfflineStatusRecordUltralight() {
        // cardType is inherited; all three constructors pass through here, so each record reports
        // the Ultralight EV1 type.
        cardType = NfcCardType.ULTRALIGHT_EV1;
    }

    public OfflineStatusRecordUltralight(Timestamp baseDate) {
        this();
        // The base is set before any other date, so later date setters produce offsets against it.
        setBaseDateTime(baseDate);
    }

    public OfflineStatusRecordUltralight(DateTime baseDate) {
        this();
        setBaseDateTime(baseDate);
    }

    public DateTime getBaseDateTime() {
        // Rebuilt from the day offset only when missing; an offset of zero is treated like no
        // offset, so this returns null then unless a setter stored the DateTime.
        if (baseDateTime == null) {
            if (baseDateTimeOffset != null && baseDateTimeOffset != 0) {
                baseDateTime = new DateTime(2015, 1, 1, 0, 0, 0, 0).plusDays(baseDateTimeOffset);
            }
        }
        return baseDateTime;
    }

    public void setBaseDateTime(DateTime dt) {
        // Truncating to midnight makes minute offsets count from the start of the day: a plan
        // start at 08:30 on the base day gets offset 510.
        this.baseDateTime = new LocalDate(dt).toDateTimeAtStartOfDay();
        // The day count is taken from the untruncated date and cast to fit the two bytes the card
        // reserves.
        this.baseDateTimeOffset = (short) TimeHelper.numberOfDaysBetweenDates(new DateTime(2015, 1, 1, 0, 0, 0, 0), dt);
        // Dates already held keep their absolute times; only their offsets move to the new base.
        recalculateOffsets();
    }

    public void setBaseDateTime(Timestamp ts) {
        setBaseDateTime(TimeHelper.toDateDime(ts));
    }

    public void setBaseDateTimeOffset(Short baseDateTimeOffset) {
        this.baseDateTimeOffset = baseDateTimeOffset;
        // Rebuilds the base from the stored day count; deserialise relies on this running before
        // the minute offsets are read.
        this.baseDateTime = new DateTime(2015, 1, 1, 0, 0, 0, 0).plusDays(baseDateTimeOffset);
        recalculateOffsets();
    }

    public DateTime getPlanStart() {
        if (planStart == null) {
            // Built from the offset on first use and cached; stays null while the offset or the
            // base is missing, and is retried on the next call.
            planStart = fromOffset(planStartOffset);
        }
        return planStart;
    }

    public void setPlanStart(Timestamp dt) {
        if (dt == null) {
            throw new IllegalArgumentException("PlanStart cannot be NULL");
        }
        this.planStart = TimeHelper.toDateDime(dt);
        // Measured against the current base; with no base yet the offset is null until
        // setBaseDateTime recomputes it.
        this.planStartOffset = toOffset(planStart);
    }

    public void setPlanStart(DateTime dt) {
        if (dt == null) {
            throw new IllegalArgumentException("PlanStart cannot be NULL");
        }
        this.planStart = dt;
        this.planStartOffset = toOffset(planStart);
    }

    public void setPlanStartOffset(Short planStartOffset) {
        this.planStartOffset = planStartOffset;
        // The DateTime is derived here only if a base exists; otherwise the getter derives it
        // later.
        this.planStart = fromOffset(planStartOffset);
    }

    public DateTime getPlanEnd() {
        if (planEnd == null) {
            planEnd = fromOffset(planEndOffset);
        }
        return planEnd;
    }

    public void setPlanEnd(Timestamp dt) {
        if (dt == null) {
            throw new IllegalArgumentException("PlanEnd cannot be NULL");
        }
        this.planEnd = TimeHelper.toDateDime(dt);
        this.planEndOffset = toOffset(planEnd);
    }

    public void setPlanEnd(DateTime dt) {
        if (dt == null) {
            throw new IllegalArgumentException("PlanEnd cannot be NULL");
        }
        this.planEnd = dt;
        this.planEndOffset = toOffset(planEnd);
    }

    public void setPlanEndOffset(Short planEndOffset) {
        this.planEndOffset = planEndOffset;
        this.planEnd = fromOffset(planEndOffset);
    }

    public DateTime getActualStart() {
        if (actualStart == null) {
            actualStart = fromOffset(actualStartOffset);
        }
        return actualStart;
    }

    public void setActualStart(Timestamp dt) {
        if (dt == null) {
            // A null actual start is ignored and any earlier value is kept, unlike the required
            // dates, whose setters throw.
            return;
        }
        this.actualStart = TimeHelper.toDateDime(dt);
        this.actualStartOffset = toOffset(actualStart);
    }

    public void setActualStartOffset(Short actualStartOffset) {
        this.actualStartOffset = actualStartOffset;
        this.actualStart = fromOffset(actualStartOffset);
    }

    public DateTime getActualEnd() {
        if (actualEnd == null) {
            actualEnd = fromOffset(actualEndOffset);
        }
        return actualEnd;
    }

    public void setActualEnd(Timestamp dt) {
        if (dt == null) {
            return;
        }
        this.actualEnd = TimeHelper.toDateDime(dt);
        this.actualEndOffset = toOffset(actualEnd);
    }

    public void setActualEndOffset(Short actualEndOffset) {
        this.actualEndOffset = actualEndOffset;
        this.actualEnd = fromOffset(actualEndOffset);
    }

    public DateTime getDateModified() {
        if (dateModified == null) {
            dateModified = fromOffset(dateModifiedOffset);
        }
        return dateModified;
    }

    public void setDateModified(Timestamp dt) {
        if (dt == null) {
            throw new IllegalArgumentException("DateModified cannot be NULL");
        }
        this.dateModified = TimeHelper.toDateDime(dt);
        this.dateModifiedOffset = toOffset(dateModified);
    }

    public void setDateModifiedOffset(Short dateModifiedOffset) {
        this.dateModifiedOffset = dateModifiedOffset;
        this.dateModified = fromOffset(dateModifiedOffset);
    }

    @Override
    public DutyRosterIndividual getDri() {
        // Loads once from the data source by individualId; a null result is not cached, so the
        // lookup repeats on the next call.
        if (dri != null) {
            return dri;
        }
        else {
            dri = GApplication.getDataSource().getDutyRosterIndividual(individualId);
            return dri;
        }
    }


    @Override
    public void setDri(DutyRosterIndividual dri) {
        this.dri = dri;
        // dri must be non-null; its ids are copied so the record can be serialised without it.
        this.dutyId = dri.getDutyID();
        this.individualId = dri.getIndividualId();
        this.personId = dri.getPersonID();
        this.locationId = dri.getLocationId();
        this.statusId = (short) dri.getUserStatusId();

        // These date setters run before the new base is set, so their offsets use no base or an
        // old one; setBaseDateTime at the end recomputes every offset against the planned start's
        // day and must stay last. A null modification date makes setDateModified throw.
        setPlanStart(TimeHelper.toDateDime(dri.getPlanStartTime()));
        setPlanEnd(TimeHelper.toDateDime(dri.getPlanEndTime()));

        if (dri.getActualStartTime() != null) {
            setActualStart(dri.getActualStartTime());
        }

        if (dri.getActualEndTime() != null) {
            setActualEnd(dri.getActualEndTime());
        }

        setDateModified(dri.getDateModified());
        setBaseDateTime(dri.getPlanStartTime());
    }

    @Override
    public PersonCurrentStatusInfo getPcs() {
        return pcs;
    }

    @Override
    public void setPcs(PersonCurrentStatusInfo pcs) {
        this.pcs = pcs;
    }

    /*
     * Names are not stored on the card; they are looked up from the person ID.
     */
    @Override
    public String getFirstName() {
        // Looks the person up only while the name is empty and fills both names from the one
        // lookup, so getLastName needs no second query; if no person is found the name stays empty
        // and the lookup repeats.
        if (TextHelper.isEmpty(firstName)) {
            Person p = GApplication.getDataSource().getPersonById(personId);
            if (p != null) {
                firstName = p.getFirstName();
                lastName = p.getLastName();
            }
        }
        return firstName;
    }

    @Override
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String getLastName() {
        // Same lookup as getFirstName; either getter fills both names.
        if (TextHelper.isEmpty(lastName)) {
            Person p = GApplication.getDataSource().getPersonById(personId);
            if (p != null) {
                firstName = p.getFirstName();
                lastName = p.getLastName();
            }
        }
        return lastName;
    }

    @Override
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }


    /**
     * Returns the offset in minute between the base date and passed date.  Returns
     * null if either baseDate or dt are null
     *
     * @param dt date to convert
     * @return  offset from base date, or null if invalid
     */
    public Short toOffset(DateTime dt) {
        Short offSet = null;

        // getStandardMinutes drops seconds, so 08:30:45 against a midnight base gives 510.
        if (baseDateTime != null && dt != null) {
            try {
                Duration duration = new Duration(baseDateTime, dt);
                offSet = (short) duration.getStandardMinutes();
            } catch (IllegalArgumentException e) {
                // A failing conversion is printed and the offset stays null.
                e.printStackTrace();
            }
        }
        return offSet;
    }

    /**
     * Returns the date for the minute offset from the base date.  returns null
     * if either baseDate or offset are null
     *
     * @param offset minute offset from base date
     * @return  date calculated from offset
     */
    private DateTime fromOffset(Short offset) {
        // Goes through the getter so a base held only as a day offset is resolved first.
        return offset != null && getBaseDateTime() != null ? getBaseDateTime().plusMinutes(offset) : null;
    }

    /**
     * Recalculates offsets when base datetime is changed
     */
    private void recalculateOffsets() {
        // Only dates already held as DateTimes are recalculated; a date known only by its offset
        // keeps that offset.
        if (planStart != null) {
            planStartOffset = toOffset(planStart);
        }

        if (planEnd != null) {
            planEndOffset = toOffset(planEnd);
        }

        if (actualStart != null) {
            actualStartOffset = toOffset(actualStart);
        }

        if (actualEnd != null) {
            actualEndOffset = toOffset(actualEnd);
        }

        if (dateModified != null) {
            dateModifiedOffset = toOffset(dateModified);
        }
    }

    @Override
    public void deserialise(byte[] data) {

        if (data == null) {
            throw new IllegalArgumentException("Bytes cannot be NULL");
        }
        else if (data.length != 48) {
            throw new IllegalArgumentException("Byte array does not match OfflineStatusRecordUltralight draft 1");
        }

        // Layout in bytes: draft 2, base days 2, individualId 8, personId 8, dutyId 4, locationId
        // 4, plan start 2, plan end 2, actual start 2, actual end 2, date modified 2, statusId 2,
        // version 8, 48 in all; i advances by each field's width.
        int i = 0;
        // A local read from the first two bytes; only value 1 is decoded, and any other value
        // leaves the record unchanged without error.
        int draft = ByteArrayHelper.toShort(data, i);
        i += 2;

        if (draft == 1) {
            // Base goes first so each minute offset setter below can turn its offset into a date
            // at once.
            setBaseDateTimeOffset(ByteArrayHelper.toShortNull(data, i));
            i += 2;

            this.individualId = ByteArrayHelper.toLong(data, i);
            i += 8;

            // personId is inherited and occupies bytes 12 to 19.
            this.personId = ByteArrayHelper.toLong(data, i);
            i += 8;

            this.dutyId = ByteArrayHelper.toIntNull(data, i);
            i += 4;

            this.locationId = ByteArrayHelper.toIntNull(data, i);
            i += 4;

            setPlanStartOffset(ByteArrayHelper.toShort(data, i));
            i += 2;

            setPlanEndOffset(ByteArrayHelper.toShort(data, i));
            i += 2;

            // The actual times use the nullable reader, matching the null marker serialise writes
            // for missing values.
            setActualStartOffset(ByteArrayHelper.toShortNull(data, i));
            i += 2;

            setActualEndOffset(ByteArrayHelper.toShortNull(data, i));
            i += 2;

            setDateModifiedOffset(ByteArrayHelper.toShort(data, i));
            i += 2;

            this.statusId = ByteArrayHelper.toShort(data, i);
            i += 2;

            // Bytes 40 to 47; the length check above keeps this read in range.
            this.version = ByteArrayHelper.toLong(data, i);
        }
    }


    @Override
    public byte[] serialise() {
        // Only these three dates are required; the actual times and the location may be absent.
        if (planStart == null || planEnd == null || dateModified == null) {
            throw new NullPointerException("Some of the required fields are NULL");
        }

        byte[] data = new byte[48];
        int i = 0;

        // Each put returns the index just past what it wrote, so i walks the same layout
        // deserialise reads.
        if (draft == 1) {
            i = ByteArrayHelper.putShort(data, i, draft);
            i = ByteArrayHelper.putShort(data, i, baseDateTimeOffset);

            i = ByteArrayHelper.putLong(data, i, individualId);
            i = ByteArrayHelper.putLong(data, i, personId);
            i = ByteArrayHelper.putInt(data, i, dutyId);

            // A missing location becomes the int null marker so deserialise can restore it as
            // null.
            if (locationId == null) {
                i = ByteArrayHelper.putIntNull(data, i);
            } else {
                i = ByteArrayHelper.putInt(data, i, locationId);
            }

            i = ByteArrayHelper.putShort(data, i, planStartOffset);
            i = ByteArrayHelper.putShort(data, i, planEndOffset);

            if (actualStartOffset == null) {
                i = ByteArrayHelper.putShortNull(data, i);
            } else {
                i = ByteArrayHelper.putShort(data, i, actualStartOffset);
            }

            if (actualEndOffset == null) {
                i = ByteArrayHelper.putShortNull(data, i);
            } else {
                i = ByteArrayHelper.putShort(data, i, actualEndOffset);
            }

            i = ByteArrayHelper.putShort(data, i, dateModifiedOffset);

            i = ByteArrayHelper.putShort(data, i, statusId);

            // Version fills the final eight bytes, ending exactly at 48.
            ByteArrayHelper.putLong(data, i, version);
        }
        return data;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder("\n");

        // Getters are called first so dates known only as offsets are resolved before the fields
        // are printed directly.
        if (getBaseDateTime() != null) {
            buf.append("Base Date: " + TimeHelper.toString(baseDateTime)).append("\n");
            buf.append("Offset from 1 Jan 2015 = " + baseDateTimeOffset + " days").append("\n");
        }

        buf.append("individual ID: " + individualId).append("\n");
        buf.append("Person ID: " + personId).append("\n");
        buf.append("Duty ID: " + dutyId).append("\n");
        buf.append("Location ID: " + locationId).append("\n");
        buf.append("Status ID: " + statusId).append("\n");
        buf.append("Version: " + version).append("\n");

        if (getPlanStart() != null) {
            buf.append("Plan Start: " + TimeHelper.toString(planStart)).append("\n");
            buf.append("Plan Start offset: " + planStartOffset).append("\n");
        }

        if (getPlanEnd() != null) {
            buf.append("Plan End: " + TimeHelper.toString(planEnd)).append("\n");
            buf.append("Plan End offset: " + planEndOffset).append("\n");
        }

        if (getActualStart() != null) {
            buf.append("Actual Start: " + TimeHelper.toString(actualStart)).append("\n");
            buf.append("Actual Start offset: " + actualStartOffset).append("\n");
        }

        if (getActualEnd() != null) {
            buf.append("Actual End: " + TimeHelper.toString(actualEnd)).append("\n");
            buf.append("Actual End offset: " + actualEndOffset).append("\n");
        }

        if (getDateModified() != null) {
            buf.append("Date Modified: " + TimeHelper.toString(dateModified)).append("\n");
            buf.append("Date Modified offset: " + dateModifiedOffset).append("\n");
        }

        return buf.toString();
    }

    /*
     * Perform comparison at minute resolution
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OfflineStatusRecordUltralight that = (OfflineStatusRecordUltralight) o;

        // Identity fields and offsets must match exactly.
        if (draft != that.draft) return false;
        if (individualId != that.individualId) return false;
        if (personId != that.personId) return false;
        if (dutyId != that.dutyId) return false;
        if (locationId != null ? !locationId.equals(that.locationId) : that.locationId != null) return false;
        if (statusId != that.statusId) return false;
        if (!baseDateTime.equals(that.baseDateTime)) return false;
        if (planStartOffset != null ? !planStartOffset.equals(that.planStartOffset) : that.planStartOffset != null)
            return false;
        if (planEndOffset != null ? !planEndOffset.equals(that.planEndOffset) : that.planEndOffset != null)
            return false;

        // DateTimes are floored to the minute before comparing, so 08:30:10 and 08:30:55 count as
        // equal.
        DateTime localPs = planStart.minuteOfHour().roundFloorCopy();
        DateTime remotePs = that.planStart.minuteOfHour().roundFloorCopy();
        DateTime localPe = planEnd.minuteOfHour().roundFloorCopy();
        DateTime remotePe = that.planEnd.minuteOfHour().roundFloorCopy();
        if (!localPs.equals(remotePs)) return false;
        if (!localPe.equals(remotePe)) return false;

        if (actualStartOffset != null ? !actualStartOffset.equals(that.actualStartOffset) : that.actualStartOffset != null)
            return false;
        if (actualEndOffset != null ? !actualEndOffset.equals(that.actualEndOffset) : that.actualEndOffset != null)
            return false;

        // The actual times are compared only when this record holds one.
        if (actualStart != null) {
            DateTime localAs = actualStart.minuteOfHour().roundFloorCopy();
            DateTime remoteAs = that.actualStart.minuteOfHour().roundFloorCopy();
            if (!localAs.equals(remoteAs)) return false;
        }

        if (actualEnd != null) {
            DateTime localAe = actualEnd.minuteOfHour().roundFloorCopy();
            DateTime remoteAe = that.actualEnd.minuteOfHour().roundFloorCopy();
            if (!localAe.equals(remoteAe)) return false;
        }

        DateTime localD = dateModified.minuteOfHour().roundFloorCopy();
        DateTime remoteD = that.dateModified.minuteOfHour().roundFloorCopy();
        if (!localD.equals(remoteD)) return false;

        if (version != that.version) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines every stored field with the usual multiply-by-31 scheme; each long is folded
        // into an int by XOR of its high and low 32 bits.
        int result = draft;
        result = 31 * result + baseDateTime.hashCode();
        result = 31 * result + planStart.hashCode();
        result = 31 * result + planStartOffset.shortValue();
        result = 31 * result + planEnd.hashCode();
        result = 31 * result + planEndOffset.shortValue();
        result = 31 * result + (actualStart != null ? actualStart.hashCode() : 0);
        result = 31 * result + (actualStartOffset != null ? actualStartOffset.shortValue() : 0);
        result = 31 * result + (actualEnd != null ? actualEnd.hashCode() : 0);
        result = 31 * result + (actualEndOffset != null ? actualEndOffset.shortValue() : 0);
        result = 31 * result + (dateModified != null ? dateModified.hashCode() : 0);
        result = 31 * result + dateModifiedOffset.shortValue();
        result = 31 * result + dutyId;
        result = 31 * result + (int) (individualId ^ (individualId >>> 32));
        result = 31 * result + (locationId != null ? locationId : 0);
        result = 31 * result + (int) (personId ^ (personId >>> 32));
        result = 31 * result + (int) statusId;
        result = 31 * result + (int) (version ^ (version >>> 32));
        return result;
    }
}
