/*
 * Tests the dropdown screen that a record form opens for a list field: the items it offers, its
 * nested levels, search, surviving recreation, the source filters that narrow it, and handing the
 * pick back to the form. Navigation, picks and result delivery come from RecordScreens. open and
 * offered add the steps to show a list and read its rows without picking, and changeStored edits
 * what the sync saved in order to set up each filter case. The last test reaches an inspection
 * form through the Safety tile and checks that its picks are saved and uploaded by a later sync.
 */
package com.android.isometrix.activities.records.customviews.simplelist

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.activities.modules.ModulesActivity
import com.android.isometrix.activities.records.recordslist.RecordsListActivity
import com.android.isometrix.activities.records.recordview.RecordActivity
import com.android.isometrix.activities.records.recordview.RecordScreens
import com.android.isometrix.activities.views.CustomTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Picking one item of a data source for a ddl or cld field. */
class DropDownActivityTest : RecordScreens() {

    /**
     * Opens a field's list through its openListButton; the extra 100 ms after the progress bar
     * hides lets the rows be bound before they are read.
     */
    private fun open(record: RecordActivity, definitionId: String): DropDownActivity {
        record.field(definitionId).findViewById<View>(R.id.openListButton).performClick()
        idle()
        return next(record, DropDownActivity::class.java).also { screen ->
            waitFor("the items") { !screen.isShown(R.id.progressBar) }
            idle(100)
        }
    }

    /**
     * Row texts in display order, each read from the row's customTextView.
     */
    private fun shown(screen: DropDownActivity): List<String> =
        rows(screen.view(R.id.itemsRecyclerView)).map { it.findViewById<CustomTextView>(R.id.customTextView).text.toString() }

    /** What the field's list offers, leaving it without a pick. */
    private fun offered(record: RecordActivity, definitionId: String): List<String> {
        val screen = open(record, definitionId)
        return shown(screen).also {
            // The screen goes back without a pick and its result is handed to the form, so the
            // next open starts from the same state.
            screen.onBackPressed()
            backTo(record, screen)
        }
    }

    @Test
    fun listOffersTheSourceByLevelFindsBySearchAndHandsThePickBack() {
        val record = newRecord()
        val regions = open(record, SITE)
        assertEquals(listOf("North region", "South region"), shown(regions))
        // The row's own openListButton opens the next level instead of picking the region.
        row(regions.view(R.id.itemsRecyclerView), "North region").findViewById<View>(R.id.openListButton).performClick()
        val north = next(regions, DropDownActivity::class.java)
        waitFor("the depots") { shown(north) == listOf("Leeds depot", "York yard") }
        val search = north.view<Toolbar>(R.id.toolbar1).menu.findItem(R.id.search).actionView as SearchView
        // A lower-case query still finds York yard.
        search.setQuery("york", false)
        waitFor("the search result") { shown(north) == listOf("York yard") }
        row(north.view(R.id.itemsRecyclerView), "York yard").performClick()
        // Results return one level at a time, the depot screen to the regions screen and then the
        // regions screen to the form, which joins the path with a slash.
        backTo(regions, north)
        backTo(record, regions)
        assertEquals("North region / York yard", record.text(SITE))
    }

    @Test
    fun listTurnedWhileOpenLoadsItsItemsAgain() {
        val record = newRecord()
        record.field(SITE).findViewById<View>(R.id.openListButton).performClick()
        idle()
        // The activity is built straight from the started intent so the controller is kept and can
        // recreate it, as a rotation would.
        val controller = Robolectric.buildActivity(DropDownActivity::class.java, shadowOf(record).nextStartedActivity).setup()
        waitFor("the items") { !controller.get().isShown(R.id.progressBar) }
        // recreate returns a new activity instance, which must load its items again.
        val turned = controller.recreate().get()
        waitFor("the items again") { shown(turned) == listOf("North region", "South region") }
    }

    @Test
    fun securityFilterOnASourceWithoutLevelsOrViewsNarrowsNothing() {
        val record = newRecord()
        pick(record, SITE, "North region", "York yard")
        // The equipment filter as a security view filter; no equipment item has a view.
        changeStored("UPDATE SourceFilter SET type = 'security', control = 'view' WHERE valueDefinitionId = ?", SITE)
        // Clears allLevelView on every equipment item, so no item has a view.
        changeStored("UPDATE DataSourceItem SET allLevelView = 0 WHERE sourceId = ?", EQUIPMENT_SOURCE)
        assertEquals(listOf("Forklift FL-01", "Van VN-07", "Compressor CP-2"), offered(record, EQUIPMENT))
    }

    @Test
    fun containsAncestorFilterMatchesAParentIdInCapitals() {
        // The compressor stands at the South region itself, above the Bristol plant.
        server.changeRecord("e2000004-0000-4000-8000-000000000003", "d1000004-0000-4000-8000-000000000002", "e2000001-0000-4000-8000-000000000002")
        val record = newRecord()
        pick(record, SITE, "South region", "Bristol plant")
        // The equipment filter matches the site or a level above it; the sites' parent ids are in capitals.
        changeStored("UPDATE SourceFilter SET matchType = 'contains_ancestor' WHERE valueDefinitionId = ?", SITE)
        // Upper-cases the sites' ancestor ids, so the match passes only if it ignores case.
        changeStored("UPDATE DataSourceItem SET ancestorId = upper(ancestorId) WHERE sourceId = ?", SITES_SOURCE)
        assertEquals(listOf("Compressor CP-2"), offered(record, EQUIPMENT))
    }

    @Test
    fun equipmentIsNarrowedToTheSiteChosenOnTheForm() {
        val record = newRecord()
        // Its source filter matches the site field, so with no site nothing passes.
        assertEquals(emptyList<String>(), offered(record, EQUIPMENT))
        pick(record, SITE, "South region", "Bristol plant")
        assertEquals(listOf("Compressor CP-2"), offered(record, EQUIPMENT))
        // A second pick replaces the first, and the equipment list follows the newer site.
        pick(record, SITE, "North region", "York yard")
        assertEquals(listOf("Van VN-07"), offered(record, EQUIPMENT))
    }

    @Test
    fun usersListIsNarrowedByItsFilterAndAPickedChecklistIsSavedAndUploaded() {
        home()
        // Safety is a nested tile; the first row of its sub-screen leads to the inspection
        // records.
        tile("Safety").performClick()
        val safety = next(home, ModulesActivity::class.java)
        waitFor("the tiles") { safety.view<RecyclerView>(R.id.modulesRecyclerView).childCount > 0 }
        rows(safety.view(R.id.modulesRecyclerView))[0].performClick()
        val list = next(safety, RecordsListActivity::class.java)
        waitFor("the records") { !list.isShown(R.id.progressBar) }
        list.click(R.id.addRecordImageView)
        val record = form(next(list, RecordActivity::class.java))
        type(record, INSPECTION, "Forklift FL-01 weekly check")
        // The built-in users list keeps the drivers its filter asks for.
        assertEquals(listOf("Sam Lee"), offered(record, INSPECTOR))
        pick(record, INSPECTOR, "Sam Lee")
        pick(record, CHECKLIST, "Daily vehicle check")
        assertEquals("Daily vehicle check", record.text(CHECKLIST))
        waitFor("the checklist button") { record.isShown(R.id.checklistButton) }
        // A freshly picked checklist shows none of its five items done.
        assertEquals("Start 0/5", record.view<Button>(R.id.checklistButton).text.toString())
        // With a checklist chosen the screen stays open after the save, for the checklist.
        save(record)
        // A disabled save button marks the end of the save, since this screen does not finish.
        waitFor("the save") { !record.view<Button>(R.id.saveButton).isEnabled }
        assertFalse(record.isFinishing)
        syncAgain()
        // single fails unless exactly one uploaded record has this inspection text.
        val uploaded = server.records.map { values(it) }.single { it[INSPECTION] == listOf("Forklift FL-01 weekly check") }
        assertEquals(listOf(DAILY_CHECK), uploaded[CHECKLIST])
        assertEquals(listOf(SAM_LEE), uploaded[INSPECTOR])
    }

    /**
     * Ids of the inspection form's fields and of list items, compared with the form's tags and
     * with the uploaded values.
     */
    companion object {
        const val INSPECTION = "d1000002-0000-4000-8000-000000000001"
        const val CHECKLIST = "d1000002-0000-4000-8000-000000000003"
        const val INSPECTOR = "d1000002-0000-4000-8000-000000000004"
        const val DAILY_CHECK = "e2000005-0000-4000-8000-000000000001"
        const val SAM_LEE = "a0000000-0000-4000-8000-000000000003"
        const val SITES_SOURCE = "e1000000-0000-4000-8000-000000000001"
        const val EQUIPMENT_SOURCE = "e1000000-0000-4000-8000-000000000004"
    }
}
