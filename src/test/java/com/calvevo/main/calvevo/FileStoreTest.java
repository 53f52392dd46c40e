/*
 * Tests the line-based record files in Utility, which hold one "¦"-separated record per line.
 * Reading always yields one more entry than there are records, because a trailing empty string is
 * returned. Deleting matches an album by a folder name built from its record, and
 * changeValueInFile rewrites one field of a single record or of every record.
 */
package com.calvevo.main.calvevo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The album file store's rules that the album list, download, cart and delete rest on. */
@RunWith(RobolectricTestRunner.class)
public class FileStoreTest {

    @Test
    public void recordsReadAsOneMoreEntryAndMissingOrEmptyFilesAsOne() {
        // With no Albums.txt written yet, the read still returns one entry.
        assertEquals(1, Utility.getDataFromFilePath("Albums.txt").length);
        Utility.writeOnSdcard("5_A_b/", "files", new String[0]);
        assertEquals(1, Utility.getFileFromAlbum("5_A_b/").length);
        // Two records written read back as three entries, the last one empty. The non-ASCII
        // character survives the round trip.
        Utility.writeOnSdcard("5_A_b/", "pages", new String[]{"1¦x", "2¦ü"});
        assertArrayEquals(new String[]{"1¦x", "2¦ü", ""}, Utility.getPagesFromAlbum("5_A_b/"));
    }

    @Test
    public void deleteRemovesOnlyTheAlbumOfThatFolderName() {
        // The two records differ only in their fifteenth field, "pw" versus "other", so only the
        // first matches folder name 5_AB_pw.
        Utility.addAlbumByID("1¦AB¦n¦5¦p¦1¦c¦i¦p¦false¦false¦0.0¦0.0¦m¦pw¦f");
        Utility.addAlbumByID("2¦AB¦n¦5¦p¦1¦c¦i¦p¦false¦false¦0.0¦0.0¦m¦other¦f");
        Utility.deleteAlbumByID("5_AB_pw");
        String[] albums = Utility.getDataFromFilePath("Albums.txt");
        // One surviving record plus the trailing empty entry gives a length of 2.
        assertEquals(2, albums.length);
        assertEquals("2", albums[0].split("¦")[0]);
    }

    @Test
    public void changeSetsTheFieldOfThatIdOrOfEveryRecord() {
        Utility.writeOnSdcard("5_A_b/", "files", new String[]{"1¦F¦a.jpg¦false¦2", "2¦F¦b.jpg¦false¦3"});
        // Field index 4 is the last field of the record, changed only in the record whose id is 2.
        Utility.changeValueInFile("5_A_b/", "files", "2", 4, "7");
        assertArrayEquals(new String[]{"1¦F¦a.jpg¦false¦2", "2¦F¦b.jpg¦false¦7", ""}, Utility.getFileFromAlbum("5_A_b/"));
        // "**ALL**" rewrites field 4 in every record. The folder is given here without its
        // trailing slash and still reaches the same file.
        Utility.changeValueInFile("5_A_b", "files", "**ALL**", 4, "0");
        assertArrayEquals(new String[]{"1¦F¦a.jpg¦false¦0", "2¦F¦b.jpg¦false¦0", ""}, Utility.getFileFromAlbum("5_A_b/"));
    }
}
