/*
 * Checks CompatUtils' message-buffer framing, Parcel field writers, list buffers, deep equality,
 * future and SQLite helpers under Robolectric, which lets Parcel, Bundle, Binder and
 * SQLiteDatabase work on the JVM. The Parcel tests share two helpers: parcel runs a writer on a
 * fresh Parcel and rewinds it, then readField consumes and checks the header each writer puts
 * before its value. Every test builds its own inputs, so none depends on another's state.
 */
package app.shared.util

import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.concurrent.futures.ResolvableFuture
import collections.ListBuilder
import java.nio.ByteBuffer
import java.util.concurrent.ExecutionException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sqlite.SQLiteConnection
import sqlite.SQLiteStatement

@RunWith(RobolectricTestRunner::class)
class CompatUtilsDataTest {

    /**
     * Copies the bytes between position and limit and moves the position to the limit, so after
     * getInt it returns only what follows the length int.
     */
    private fun bytes(buffer: ByteBuffer) = ByteArray(buffer.remaining()).also { buffer.get(it) }

    @Test
    fun messageBuffersCarryLengthChannelAndBody() {
        val built = CompatUtils.buildMessageBuffer(
            "chan", listOf(ByteBuffer.wrap(byteArrayOf(1, 2, 3)), ByteBuffer.wrap(byteArrayOf(4, 5)))
        )
        // 13 = 4 bytes for the length int itself + 4 for "chan" + 3 + 2 body bytes, so the leading
        // length counts the whole buffer.
        assertEquals(13, built.remaining())
        assertEquals(13, built.getInt())
        assertArrayEquals("chan".toByteArray() + byteArrayOf(1, 2, 3, 4, 5), bytes(built))
        assertThrows(IndexOutOfBoundsException::class.java) { CompatUtils.buildMessageBuffer("ch", listOf()) }

        val body = ByteArray(10) { it.toByte() }
        // "channel" has 7 bytes, yet only "chan" follows the length, so the header keeps just four
        // bytes of the name: 4 + 4 + 10 body bytes = 18.
        val prefixed = CompatUtils.prependMessageHeader("channel", ByteBuffer.wrap(body))
        assertEquals(18, prefixed.remaining())
        assertEquals(18, prefixed.getInt())
        assertArrayEquals("chan".toByteArray() + body, bytes(prefixed))

        val joined = CompatUtils.concatByteBuffers(ByteBuffer.wrap(byteArrayOf(1, 2)), ByteBuffer.wrap(byteArrayOf(3)))
        assertArrayEquals(byteArrayOf(1, 2, 3), bytes(joined))
    }

    /** Reads a field header and checks that its size int counts the bytes that follow. */
    private fun Parcel.readField(fieldId: Int): Int {
        // The header int holds the field id in its low 16 bits with all high 16 bits set, so field
        // 2 reads as 0xffff0002, and a separate size int follows.
        assertEquals(fieldId or 0xffff0000.toInt(), readInt())
        val size = readInt()
        val start = dataPosition()
        // The size is checked against everything up to the end of the data, so a field read this
        // way must be the last thing in its parcel.
        assertEquals(dataSize() - start, size)
        return start
    }

    private fun parcel(write: (Parcel) -> Unit): Parcel = Parcel.obtain().apply {
        write(this)
        setDataPosition(0)
    }

    @Test
    fun safeParcelWritersFrameEachFieldWithItsSize() {
        assertEquals("value", parcel { CompatUtils.writeString(it, 2, "value") }.apply { readField(2) }.readString())

        val bundle = Bundle().apply { putString("key", "value") }
        parcel { CompatUtils.writeParcelable(it, 3, bundle, 0) }.apply {
            readField(3)
            // Reading with Bundle.CREATOR right after the header shows the field body is the
            // Bundle's own parcel form, with no class name ahead of it.
            assertEquals("value", Bundle.CREATOR.createFromParcel(this).getString("key"))
        }

        val binder = Binder()
        assertSame(binder, parcel { CompatUtils.writeBinder(it, 4, binder) }.apply { readField(4) }.readStrongBinder())

        // A null value makes each of the five writers skip its field entirely, header included, so
        // the parcel stays empty.
        val nothing = parcel {
            CompatUtils.writeString(it, 2, null)
            CompatUtils.writeParcelable(it, 3, null, 0)
            CompatUtils.writeBinder(it, 4, null)
            CompatUtils.writeParcelableArray<Bundle>(it, 5, null, 0)
            CompatUtils.writeParcelableList<Bundle>(it, 6, null)
        }
        assertEquals(0, nothing.dataSize())

        // The compact form packs both into one int, with field id 3 in the low 16 bits and size 7
        // in the high 16 bits, giving 0x00070003.
        assertEquals(3 or (7 shl 16), parcel { CompatUtils.writeCompactHeader(it, 3, 7) }.readInt())
    }

    /** Writes only the flags it is written with. */
    private class FlagsParcelable : Parcelable {
        override fun describeContents() = 0
        /**
         * Writes a single int, so each element's body is 4 bytes long and shows the flags the
         * writer handed down.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(flags)
    }

    @Test
    fun parcelableArraysAndListsPrefixEachElementWithItsLength() {
        val elements = arrayOf(FlagsParcelable(), null)
        // The array writer passes its flags, PARCELABLE_WRITE_RETURN_VALUE (1), down to each
        // element, while the list writer takes no flags and passes 0.
        val written = listOf(
            parcel { CompatUtils.writeParcelableArray(it, 5, elements, Parcelable.PARCELABLE_WRITE_RETURN_VALUE) } to 1,
            parcel { CompatUtils.writeParcelableList(it, 6, elements.toList()) } to 0
        )
        for ((index, entry) in written.withIndex()) {
            val (p, flags) = entry
            p.readField(5 + index)
            // 2 is the element count, 4 is the byte length of the first element's body, then comes
            // that body (the flags), and a lone 0 stands for the null element.
            assertEquals(listOf(2, 4, flags, 0), List(4) { p.readInt() })
            assertEquals(0, p.dataAvail())
        }
    }

    @Test
    fun sealedBuffersRefuseChangesAndEmptyOnesAreShared() {
        val buffer = CompatUtils.createBuffer()
        buffer.add("a")
        buffer.add("b")
        val sealed = CompatUtils.sealOrEmpty(buffer)
        assertSame(buffer, sealed)
        assertEquals(listOf("a", "b"), sealed)
        assertThrows(UnsupportedOperationException::class.java) { sealed.add("c") }

        assertSame(ListBuilder.EMPTY, CompatUtils.sealOrEmpty(CompatUtils.createBuffer()))
        assertEquals(listOf("x"), CompatUtils.singletonListOf("x"))
        assertEquals(listOf("y"), CompatUtils.toArrayList(hashSetOf("y")))
    }

    @Test
    fun nullProvisionsAreRejected() {
        CompatUtils.requireNonNullProvision("provided")
        val thrown = assertThrows(NullPointerException::class.java) { CompatUtils.requireNonNullProvision(null) }
        assertEquals("Cannot return null from a non-@Nullable @Provides method", thrown.message)
    }

    @Test
    fun deepEqualsComparesNestedValues() {
        // Each call builds new arrays, so two calls are equal only by content; comparing the
        // arrays by reference would fail the first check.
        fun value(last: Double = 2.0, key: String = "k") = mapOf(
            key to listOf(byteArrayOf(1), intArrayOf(2), longArrayOf(3), doubleArrayOf(last)),
            "objects" to arrayOf<Any?>("a", null)
        )
        assertTrue(CompatUtils.deepEquals(value(), value()))
        // The maps differ only in the double inside the innermost array, 2.0 against 2.5, so the
        // comparison has to reach that deep.
        assertFalse(CompatUtils.deepEquals(value(), value(last = 2.5)))
        assertFalse(CompatUtils.deepEquals(value(), value(key = "other")))
        assertFalse(CompatUtils.deepEquals(arrayOf("a"), arrayOf("a", "b")))
        assertFalse(CompatUtils.deepEquals(listOf(1), listOf(1, 2)))
        assertFalse(CompatUtils.deepEquals(mapOf("k" to 1), mapOf("k" to 2)))
    }

    @Test
    fun bigEndianIntsNeedFourBytes() {
        assertEquals(0x01020304, CompatUtils.readIntBigEndian(byteArrayOf(1, 2, 3, 4)))
        // The byte -1 lands in the top byte as 0xFF, so the result is the negative int 0xFF000001.
        assertEquals(0xFF000001.toInt(), CompatUtils.readIntBigEndian(byteArrayOf(-1, 0, 0, 1)))
        val thrown = assertThrows(IllegalArgumentException::class.java) { CompatUtils.readIntBigEndian(ByteArray(3)) }
        assertEquals("array too small: 3 < 4", thrown.message)
    }

    @Test
    fun getUninterruptiblyNeedsADoneFutureAndKeepsInterrupts() {
        assertEquals("done", CompatUtils.getUninterruptibly(ResolvableFuture.create<String>().apply { set("done") }))

        val failed = ResolvableFuture.create<String>().apply { setException(IllegalStateException("broken")) }
        assertThrows(ExecutionException::class.java) { CompatUtils.getUninterruptibly(failed) }

        val pending = ResolvableFuture.create<String>()
        val thrown = assertThrows(IllegalStateException::class.java) { CompatUtils.getUninterruptibly(pending) }
        assertTrue(thrown.message!!.startsWith("Future was expected to be done: "))

        Thread.currentThread().interrupt()
        assertEquals("done", CompatUtils.getUninterruptibly(ResolvableFuture.create<String>().apply { set("done") }))
        // Thread.interrupted checks that the call left the flag set and also clears it, so later
        // tests on this thread don't start interrupted.
        assertTrue(Thread.interrupted())
    }

    @Test
    fun changeCountReadsTheLastWriteAndClosesTheStatement() {
        val database = SQLiteDatabase.create(null)
        database.execSQL("CREATE TABLE item (id INTEGER PRIMARY KEY, done INTEGER)")
        database.execSQL("INSERT INTO item (done) VALUES (0), (0), (1)")
        // Two rows have done = 0, so this UPDATE changes 2 rows, the count the first check
        // expects.
        database.execSQL("UPDATE item SET done = ? WHERE done = ?", arrayOf(1, 0))
        val cursors = mutableListOf<Cursor>()
        // Each prepared statement wraps the cursor that the given query returns and records it in
        // cursors, so the test can check afterwards that it was closed.
        fun connection(query: (String) -> Cursor) = object : SQLiteConnection(database) {
            override fun prepare(sql: String) = SQLiteStatement(query(sql).also { cursors += it })
        }
        assertEquals(2, CompatUtils.getChangeCount(connection { database.rawQuery(it, null) }))

        // A cursor with the column but no rows stands for a query that returns nothing, which
        // makes getChangeCount throw.
        val noRow = connection { MatrixCursor(arrayOf("changes()")) }
        assertThrows(RuntimeException::class.java) { CompatUtils.getChangeCount(noRow) }
        // The cursor from the successful call and the one from the failing call are both closed,
        // so the statement is closed either way.
        assertEquals(listOf(true, true), cursors.map { it.isClosed })
    }

    @Test
    fun operatingModeText() {
        assertEquals("OperatingMode(mode=1)", CompatUtils.operatingModeToString(1))
    }
}
