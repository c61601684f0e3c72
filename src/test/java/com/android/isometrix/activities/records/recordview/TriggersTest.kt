package com.android.isometrix.activities.records.recordview

import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The template's triggers on the record form (site.json: Incident triggers). */
class TriggersTest : RecordScreens() {

    @Test
    fun triggersShowHideAndSetValuesOnLoadAndOnEachChange() {
        // High severity shows the notes the process flow hides, as soon as the record loads.
        val record = openRecord("Forklift collision with racking")
        val escalated = record.field(ESCALATED) as SwitchCompat
        waitFor("the notes shown on load") { record.field(NOTES).isShown }
        pick(record, SEVERITY, "Low")
        waitFor("the notes hidden") { !record.field(NOTES).isShown }
        escalated.performClick()
        assertFalse(escalated.isChecked)
        pick(record, SEVERITY, "High")
        waitFor("the notes shown and escalated set") { record.field(NOTES).isShown && escalated.isChecked }
    }

    @Test
    fun changeOnALaterConditionFiresItsTriggerPastAnAbsentTarget() {
        // Trigger 3: escalated (its first condition) and a title with "tipped" (its second) set the
        // photo, which the form does not build, then the cost.
        val record = newRecord()
        record.field(ESCALATED).performClick()
        idle(300)
        assertEquals("", record.text(COST))
        type(record, TITLE, "Forklift tipped over")
        waitFor("the cost set by the trigger") { record.text(COST) == "500" }
    }

    @Test
    fun aGreaterThanConditionComparesADecimalValue() {
        val record = newRecord()
        // Trigger 1 (show the notes, set escalated) now asks for a cost above 100.
        changeStored("UPDATE `Condition` SET matchType = 'greater_than', value = '100', moduleDefId = ? WHERE triggerId = ?",
            COST, "d3000001-0000-4000-8000-000000000001")
        type(record, COST, "250.50")
        waitFor("the notes shown and escalated set") { record.field(NOTES).isShown && (record.field(ESCALATED) as SwitchCompat).isChecked }
    }
}
