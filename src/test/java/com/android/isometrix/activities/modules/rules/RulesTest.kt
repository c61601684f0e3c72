/*
 * Tests filter rules end to end: the drawer's filter setup, the instance list, a module's rules,
 * then the field choice, set-up and sub-module screens. Each screen is built by hand from the
 * intent the previous one started, through start, which also checks the target class. Screens
 * opened for a result go through answer, which hands their result back with receiveResult. What
 * reached the server is read back from server.rules as JSON. Helpers find rows by their visible
 * text and field rows by tags built from the field ids kept as fields.
 */
package com.android.isometrix.activities.modules.rules

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.AppTest
import com.android.isometrix.R
import com.android.isometrix.activities.modules.ModulesActivity
import com.android.isometrix.activities.records.customviews.simplelist.DropDownActivity
import com.android.isometrix.activities.views.SwipeItemTouchHelper
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Filter rules, from the home screen: download, list, set up and save, edit, delete. */
class RulesTest : AppTest() {

    /**
     * Field ids serve twice: as view tags on the set-up screen, and as module_definition_id in the
     * saved filters.
     */
    private val title = "d1000001-0000-4000-8000-000000000001"
    private val date = "d1000001-0000-4000-8000-000000000002"
    private val severity = "d1000001-0000-4000-8000-000000000006"
    private val cost = "d1000001-0000-4000-8000-000000000010"
    /**
     * seeded is the rule the test server starts with. named is the rule created here; its
     * ampersand is checked again after the edit.
     */
    private val seeded = "High severity incidents"
    private val named = "Open cases & leaks"

    @Test
    fun ruleSetUpOnTheDeviceIsSavedListedAfterANewDownloadAndEditedWithItsDropdownValue() {
        val home = home()
        val instances = instances(home)
        // Search narrows the instance list.
        val search = instances.view<Toolbar>(R.id.toolbar1).menu.findItem(R.id.search).actionView as SearchView
        // The query narrows the two instances to one; clearing it must bring both back before a
        // row is picked by name.
        search.setQuery("insp", false)
        waitFor("search result") { instances.view<RecyclerView>(R.id.itemsRecyclerView).childCount == 1 }
        search.setQuery("", false)
        waitFor("whole list") { instances.view<RecyclerView>(R.id.itemsRecyclerView).childCount == 2 }
        val rules = rulesOf(instances, "Incidents")
        rules.click(R.id.addRecordImageView)

        val fields = start<SelectFieldsActivity>(rules)
        waitFor("fields") { fields.view<RecyclerView>(R.id.fieldsRecyclerView).adapter != null }
        fields.type(R.id.nameTextView, named)
        // Four ticked fields make the set-up screen build four rows, which the next wait counts.
        listOf("Title", "Date of incident", "Severity", "Estimated cost").forEach { tick(fields, it) }
        fields.click(R.id.saveButton)

        val setUp = start<SetUpRulesActivity>(fields)
        waitFor("rule fields") { setUp.view<LinearLayout>(R.id.viewBaseLayout).childCount == 4 }
        choose(setUp, title, "Contains")
        // The row is tagged with the id plus "v", while its value box is tagged with the id alone.
        field(setUp, title).findViewWithTag<EditText>(title).setText("pump")
        choose(setUp, date, "Last 7 days")
        choose(setUp, severity, "Equal to")
        pick(setUp, severity, "High")
        choose(setUp, cost, "Between")
        // Between gives the row two value boxes, for the lower and the upper bound.
        field(setUp, cost).findViewById<EditText>(R.id.valueText1).setText("100")
        field(setUp, cost).findViewById<EditText>(R.id.valueText2).setText("500")
        setUp.click(R.id.saveButton)

        val subModules = start<SubModulesActivity>(setUp)
        waitFor("sub-modules screen") { subModules.isShown(R.id.selectSubmoduleLayout) }
        subModules.click(R.id.selectSubmoduleLayout)
        val request = shadowOf(subModules).nextStartedActivity
        // The sub-module list is started for a result, so its request intent is kept to hand the
        // result back against it.
        val list = Robolectric.buildActivity(SubModulesListActivity::class.java, request).setup().get()
        waitFor("sub-modules") { list.view<RecyclerView>(R.id.itemsRecyclerView).childCount > 0 }
        row(list.view(R.id.itemsRecyclerView), "Actions").findViewById<CheckBox>(R.id.itemCheckbox).performClick()
        list.click(R.id.backButton)
        shadowOf(subModules).receiveResult(request, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        subModules.click(R.id.saveButton)
        // The save is taken as done once the screen has started its next activity.
        waitFor("home after the save") { shadowOf(subModules).peekNextStartedActivity() != null }
        start<ModulesActivity>(subModules)

        // single fails if the name is missing or sent twice.
        val saved = server.rules.single { it.get("rule_name").asString == named }
        // Filters are keyed by module_definition_id, so each field's filter can be looked up by
        // the ids above.
        val filters = saved.getAsJsonArray("filters").map { it.asJsonObject }.associateBy { it.get("module_definition_id").asString }
        // Operator and first value are joined with a space, giving "contains pump".
        assertEquals("contains pump", filters.getValue(title).let { it.get("operator").asString + " " + it.get("filter_value_1").asString })
        assertEquals("last_seven_days", filters.getValue(date).get("operator").asString)
        // The dropdown filter stores the chosen item's id as its value, not the label the user
        // picked.
        assertEquals("e2000002-0000-4000-8000-000000000003", filters.getValue(severity).get("filter_value_1").asString)
        // The two bounds are joined with "-", so 100 and 500 read "100-500".
        assertEquals("100-500", filters.getValue(cost).let { it.get("filter_value_1").asString + "-" + it.get("filter_value_2").asString })
        assertEquals("Actions", saved.getAsJsonArray("sub_modules")[0].asJsonObject.get("instance_name").asString)

        // Opened again for editing, the dropdown shows its saved value and the edit is stored.
        val again = rulesOf(instances(home), "Incidents")
        row(again.view(R.id.itemsRecyclerView), named).performClick()
        val fieldsAgain = start<SelectFieldsActivity>(again)
        waitFor("fields") { fieldsAgain.view<RecyclerView>(R.id.fieldsRecyclerView).adapter != null }
        // The fields are saved unchanged, so the set-up screen rebuilds the same four rows.
        fieldsAgain.click(R.id.saveButton)
        val edit = start<SetUpRulesActivity>(fieldsAgain)
        waitFor("rule fields") { edit.view<LinearLayout>(R.id.viewBaseLayout).childCount == 4 }
        // The dropdown's text view shows the saved item's label, "High", restored from the stored
        // item id.
        assertEquals("High", field(edit, severity).findViewWithTag<View>(severity).findViewById<TextView>(R.id.customTextView).text.toString())
        choose(edit, severity, "Not equal to")
        edit.click(R.id.saveButton)
        val subModulesAgain = start<SubModulesActivity>(edit)
        waitFor("sub-modules screen") { subModulesAgain.isShown(R.id.selectSubmoduleLayout) }
        subModulesAgain.click(R.id.saveButton)
        waitFor("home after the edit") { shadowOf(subModulesAgain).peekNextStartedActivity() != null }
        // The name is sent on as it reads, ampersand and all.
        val edited = server.rules.single { it.get("rule_name").asString == named }
        // single on the name shows the edit did not add a second rule, and rv must now read 2.
        assertEquals("2", edited.get("rv").asString)
        val severityFilter = edited.getAsJsonArray("filters").map { it.asJsonObject }.single { it.get("module_definition_id").asString == severity }
        // The three values are joined with spaces: the new operator, the unchanged item id and its
        // label.
        assertEquals("not_equal_to e2000002-0000-4000-8000-000000000003 High",
            listOf("operator", "filter_value_1", "filter_value_1_text").joinToString(" ") { severityFilter.get(it).asString })
    }

    @Test
    fun swipeDeletesARuleOnTheServerAndAFailedDeleteKeepsIt() {
        val home = home()
        // A long press on a tile opens the rules of its instance straight away.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        row(home.view(R.id.modulesRecyclerView), "Incidents").performLongClick()
        val instances = start<InstanceActivity>(home)
        // The instance screen goes on to the rules screen by itself; its started intent is the
        // sign that it has done so.
        waitFor("rules screen") { shadowOf(instances).peekNextStartedActivity() != null }
        val rules = start<RuleActivity>(instances)
        waitFor("rules") { rules.isShown(R.id.addRecordImageView) }

        server.failNext("rules/delete-rules")
        // The first swipe meets the failing delete.
        swipe(rules, seeded)
        assertEquals(app.getString(R.string.something_wrong), dialogMessage())
        // row throws when no row has this text, so this call asserts that the rule is still
        // listed.
        row(rules.view(R.id.itemsRecyclerView), seeded)
        assertTrue(server.rules.any { it.get("rule_name").asString == seeded })

        // The error dialog is dismissed so the check below can tell whether a new dialog appears.
        ShadowDialog.getLatestDialog().dismiss()
        swipe(rules, seeded)
        assertTrue(server.rules.none { it.get("rule_name").asString == seeded })
        // The latest dialog is still the dismissed one, so a successful delete showed no new
        // dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(0, rules.view<RecyclerView>(R.id.itemsRecyclerView).adapter!!.itemCount)
        // The instance's local rules file is emptied as well; !! fails the test if no controller
        // comes back.
        assertTrue(RulesFileController.getInstance(app, "c1000000-0000-4000-8000-000000000001")!!.rules!!.isEmpty())
    }

    @Test
    fun ruleWithoutAFieldOrANameIsNotSaved() {
        val rules = rulesOf(instances(home()), "Incidents")
        row(rules.view(R.id.itemsRecyclerView), seeded).performClick()
        val fields = start<SelectFieldsActivity>(rules)
        waitFor("fields") { fields.view<RecyclerView>(R.id.fieldsRecyclerView).adapter != null }
        // The rule's only field unticked: the screen asks for one.
        tick(fields, "Severity")
        fields.click(R.id.saveButton)
        assertEquals("Select a field", dialogMessage())
        // peekNextStartedActivity does not consume the intent; null means the screen stayed where
        // it was.
        assertNull(shadowOf(fields).peekNextStartedActivity())

        // Without a name the server refuses the rule and the screen says so.
        ShadowDialog.getLatestDialog().dismiss()
        // Re-ticking Severity restores one field, so only the empty name stands in the way now.
        tick(fields, "Severity")
        fields.type(R.id.nameTextView, "")
        fields.click(R.id.saveButton)
        val setUp = start<SetUpRulesActivity>(fields)
        // One ticked field gives the set-up screen one row.
        waitFor("rule field") { setUp.view<LinearLayout>(R.id.viewBaseLayout).childCount == 1 }
        setUp.click(R.id.saveButton)
        val subModules = start<SubModulesActivity>(setUp)
        waitFor("sub-modules screen") { subModules.isShown(R.id.selectSubmoduleLayout) }
        subModules.click(R.id.saveButton)
        assertEquals(app.getString(R.string.something_wrong), dialogMessage())
        assertNull(shadowOf(subModules).peekNextStartedActivity())
        // The server still holds only the seeded rule, with its name unchanged.
        assertEquals(seeded, server.rules.single().get("rule_name").asString)
    }

    // ---- the way there ----

    /** Logs in, syncs and taps the completed text, which opens the modules home. */
    private fun home(): ModulesActivity {
        val sync = logInAndSync()
        sync.click(R.id.syncCompletedTextView)
        val home = start<ModulesActivity>(sync)
        // At least one tile must be laid out before callers look tiles up.
        waitFor("modules home") { home.view<RecyclerView>(R.id.modulesRecyclerView).childCount > 0 }
        return home
    }

    /** The drawer's filter setup entry (the site's settings show it) downloads the rules and lists the instances. */
    private fun instances(home: ModulesActivity): InstanceActivity {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val menu = home.view<NavigationView>(R.id.navigationView).menu
        // Checking visibility first makes a hidden entry fail here, rather than later as a missing
        // intent in start.
        assertTrue(menu.findItem(R.id.filter_setup).isVisible)
        menu.performIdentifierAction(R.id.filter_setup, 0)
        val instances = start<InstanceActivity>(home)
        waitFor("instances") { instances.view<RecyclerView>(R.id.itemsRecyclerView).childCount > 0 }
        return instances
    }

    private fun rulesOf(instances: InstanceActivity, name: String): RuleActivity {
        row(instances.view(R.id.itemsRecyclerView), name).performClick()
        val rules = start<RuleActivity>(instances)
        waitFor("rules") { rules.isShown(R.id.addRecordImageView) }
        return rules
    }

    private inline fun <reified T : Activity> start(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        // A wrong target fails with both class names, instead of building the wrong activity.
        assertEquals(T::class.java.name, intent.component?.className)
        // setup runs the activity through create, start and resume, so its views exist on return.
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** The list row showing [text]. */
    private fun row(list: RecyclerView, text: String): View {
        // Idling first lets pending binding finish, so the children below reflect the current
        // list.
        shadowOf(Looper.getMainLooper()).idle()
        for (i in 0 until list.childCount) {
            val child = list.getChildAt(i)
            // Row layouts differ, so the label is the first of these views found. A row that is
            // itself a TextView is the last resort.
            val label = child.findViewById(R.id.recordNameTextView) ?: child.findViewById(R.id.customTextView)
                ?: child.findViewById(R.id.itemCheckbox) ?: child.findViewById(R.id.moduleNameTextView) ?: child as? TextView
            if (label?.text?.toString() == text) return child
        }
        // Throwing here turns a missing row into a test failure wherever row is used.
        throw AssertionError("No row $text")
    }

    /** Ticks or unticks the field [label] in the field list. */
    private fun tick(fields: SelectFieldsActivity, label: String) {
        val list = fields.view<RecyclerView>(R.id.fieldsRecyclerView)
        for (position in 0 until list.adapter!!.itemCount) {
            // A holder exists only for bound positions, so each position is scrolled into view and
            // the looper idled before it is looked up.
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            val box = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<CheckBox>(R.id.itemCheckbox)
            if (box.text.toString() == label) {
                // performClick toggles the box, so ticking a label twice unticks it, as the
                // no-field test relies on.
                box.performClick()
                return
            }
        }
        // Reaching the end of the adapter without a match fails the test.
        throw AssertionError("No field $label")
    }

    /** The set-up row of field [id]. */
    private fun field(setUp: SetUpRulesActivity, id: String): View =
        setUp.view<LinearLayout>(R.id.viewBaseLayout).findViewWithTag("${id}v")

    /** Picks [operator] for the field [id] in the operator list. */
    private fun choose(setUp: SetUpRulesActivity, id: String, operator: String) {
        field(setUp, id).findViewById<View>(R.id.operator_view).performClick()
        answer(setUp) { intent ->
            val list = Robolectric.buildActivity(OperatorListActivity::class.java, intent).setup().get()
            row(list.view(R.id.itemsRecyclerView), operator).performClick()
            list
        }
    }

    /** Picks [item] for the dropdown field [id] in the drop-down list. */
    private fun pick(setUp: SetUpRulesActivity, id: String, item: String) {
        field(setUp, id).findViewById<View>(R.id.openListButton).performClick()
        // Unlike the operator list, the drop-down's start is waited for before answer takes its
        // intent.
        waitFor("drop-down list") { shadowOf(setUp).peekNextStartedActivity() != null }
        answer(setUp) { intent ->
            val list = Robolectric.buildActivity(DropDownActivity::class.java, intent).setup().get()
            waitFor("items") { list.view<RecyclerView>(R.id.itemsRecyclerView).childCount > 0 }
            row(list.view(R.id.itemsRecyclerView), item).performClick()
            list
        }
    }

    /** Runs the screen [from] started for a result and hands its result back. */
    private fun answer(from: Activity, screen: (Intent) -> Activity) {
        // The request is consumed here, so the screen built from it is the one just started.
        val request = shadowOf(from).nextStartedActivity
        val result = screen(request)
        // The screen must have finished itself after the pick, or its result would not be final.
        assertTrue(result.isFinishing)
        shadowOf(from).receiveResult(request, shadowOf(result).resultCode, shadowOf(result).resultIntent)
        // Idling lets the caller process the result before the next step reads the screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Swipes the rule [name] to the left, as the list's touch helper reports it, and waits for the request. */
    private fun swipe(rules: RuleActivity, name: String) {
        val list = rules.view<RecyclerView>(R.id.itemsRecyclerView)
        // A new helper bound to the rules screen has onSwiped called on the named row's holder, as
        // if the user had swiped it left.
        SwipeItemTouchHelper(0, ItemTouchHelper.LEFT, rules).onSwiped(list.getChildViewHolder(row(list, name)), ItemTouchHelper.LEFT)
        // The progress bar being hidden marks the delete request as finished.
        waitFor("delete request") { !rules.isShown(R.id.progressBar) }
    }

    private fun dialogMessage(): String? {
        // Reading the latest dialog only after it is showing avoids picking up an earlier,
        // dismissed one.
        waitFor("dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The safe calls give null when the dialog has no message view.
        return (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)?.text?.toString()
    }
}
