/*
 * Describes a module with its ids, name, instance ids and two flags, built from explicit ids, from
 * an InterfaceItem, or from a Parcel. The private Parcel constructor must read fields in the same
 * order writeToParcel writes them. The instances list travels as a single string through
 * InstancesConverter in both directions.
 */
package com.android.isometrix.activities.records.customviews.action

import android.os.Parcel
import android.os.Parcelable
import com.android.isometrix.core.models.InterfaceItem
import com.android.isometrix.core.models.typeConvertes.InstancesConverter

class ModuleItem : Parcelable {

    var moduleId: String = ""
    var systemMapId: String = ""
    var name: String = ""
    var instanceId: String? = ""
    var instances: List<String>? = null
    var isCentral = false
    var isFilterChecklist = false
    var moduleTemplateId: String? = null

    /**
     * Sets only the three ids, so name stays empty and instances stays null.
     */
    constructor(instanceId: String?, moduleId: String, systemMapId: String) {
        this.instanceId = instanceId
        this.moduleId = moduleId
        this.systemMapId = systemMapId
    }

    constructor(interfaceItem: InterfaceItem) {
        this.instanceId = interfaceItem.instanceId
        this.moduleId = interfaceItem.moduleId
        // Null systemMapId and name from the InterfaceItem become empty strings.
        systemMapId = interfaceItem.systemMapId ?: ""
        isCentral = interfaceItem.isCentral
        name = interfaceItem.name ?: ""
        instances = interfaceItem.instances
        isFilterChecklist = interfaceItem.filterChecklist
    }

    /**
     * Null strings fall back to empty here, so an instanceId written as null is read back as an
     * empty string.
     */
    private constructor(parcel: Parcel) {
        moduleId = parcel.readString() ?: ""
        systemMapId = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        instanceId = parcel.readString() ?: ""
        instances = InstancesConverter().stringToStringsList(parcel.readString())
        // Booleans travel as ints: 1 reads as true, any other value as false.
        isCentral = parcel.readInt() == 1
        isFilterChecklist = parcel.readInt() == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(moduleId)
        parcel.writeString(systemMapId)
        parcel.writeString(name)
        parcel.writeString(instanceId)
        parcel.writeString(InstancesConverter().stringsListToString(instances))
        parcel.writeInt(if (isCentral) 1 else 0)
        parcel.writeInt(if (isFilterChecklist) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR so that Android can find this factory when it rebuilds the
     * object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ModuleItem> {
        override fun createFromParcel(parcel: Parcel): ModuleItem = ModuleItem(parcel)
        override fun newArray(size: Int): Array<ModuleItem?> = arrayOfNulls(size)
    }

}
