package com.android.isometrix.activities.records.recordview

import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The template's triggers on the record form (site.json: Incident triggers). */
class TriggersTest : RecordScreens() {

    @Test
    fun triggersShowHideAndSetValuesOnLoadAndOnEachChange() {
        // High severity shows the notes the process flow hides, as soon as the record loads.
        val record = openRecord("Forklift collision with racking")
        assertTrue(record.field(NOTES).isShown)
        pick(record, SEVERITY, "Low")
        assertFalse(record.field(NOTES).isShown)
        record.field(ESCALATED).performClick()
        assertFalse((record.field(ESCALATED) as SwitchCompat).isChecked)
        pick(record, SEVERITY, "High")
        assertTrue(record.field(NOTES).isShown)
        assertTrue((record.field(ESCALATED) as SwitchCompat).isChecked)
    }

    @Test
    fun changeOnALaterConditionFiresItsTriggerPastAnAbsentTarget() {
        // Trigger 3: escalated (its first condition) and a title (its second) set the photo, which
        // the form does not build, then the cost.
        val record = newRecord()
        record.field(ESCALATED).performClick()
        idle(300)
        assertEquals("", record.text(COST))
        type(record, TITLE, "Forklift tipped over")
        waitFor("the cost set by the trigger") { record.text(COST) == "500" }
    }
}
