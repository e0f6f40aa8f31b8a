/*
 * Confirm handler for the rename dialog. It reads the new base name and rejects an empty one. If
 * the name differs from originalName, it moves the file at directory into the public
 * Music/QuickVoiceRecorder folder under that name plus extension, adding a numbered suffix when
 * the name is taken. On success it registers the file with MediaStore through MainActivity,
 * updates the RecordingItem's name and path and refreshes the adapter. The options dialog is then
 * closed, except after an empty name.
 */
package app.ui;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selreto.quickvoicerecorder.MainActivity;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RenameClickListener implements View.OnClickListener
{
   public final String directory;
   public final EditText fileNameField;
   public final String originalName;
   public final String extension;
   public final RecordingItem recordItem;
   public final RecordingsAdapter fragment;


   public RenameClickListener (RecordingsAdapter fragment, String directory, EditText fileNameField, String originalName,
                               String extension, RecordingItem recordItem)
   {
      this.fragment = fragment;
      this.directory = directory;
      this.fileNameField = fileNameField;
      this.originalName = originalName;
      this.extension = extension;
      this.recordItem = recordItem;
   }


   @Override
   public void onClick (View view)
   {
      // directory is used as the path of the file being renamed; its parent folder must exist
      // before a rename is tried.
      File currentFile = new File (directory);
      String newName = fileNameField.getText ().toString ();
      if (newName.length ()==0)
      {

         Toast.makeText (RecordingsAdapter.context, "file name required", Toast.LENGTH_SHORT).show ();
         // Returning here skips the cancel at the end, so the dialog stays open for a name to be
         // typed.
         return;
      }

      // The label lets a failed rename break out of this block and still reach the dialog cancel
      // below.
      rename:
      if (!newName.equals (originalName))
      {
         String NEW_PATH = Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_MUSIC)+"/QuickVoiceRecorder/";
         File newPath = new File (NEW_PATH, (newName+"."+extension));



         if (newPath.exists ())
         {
            // add or increase a " (n)" counter until the name is free
            File freePath = newPath;
            try
            {
               while (freePath.exists ())
               {
                  String name = freePath.getName ();
                  String baseName = name.substring (0, name.lastIndexOf ("."));
                  String suffix = name.substring (name.lastIndexOf ("."));
                  String counter;
                  // Example: for "Rec (2).amr" the match " (2)." trims baseName to "Rec" and
                  // counter becomes 3, giving "Rec (3).amr"; "Rec.amr" has no match and becomes
                  // "Rec (1).amr".
                  Matcher matcher = Pattern.compile ("( \\(\\d+\\))\\.").matcher (name);
                  if (matcher.find ())
                  {
                     baseName = baseName.substring (0, matcher.start (0));
                     String group = matcher.group (0);
                     counter = Integer.toString (Integer.parseInt (group.substring (group.indexOf ("(")+1,
                                                                                  group.lastIndexOf (")")))+1);
                  }
                  else
                  {
                     counter = "1";
                  }
                  freePath = new File (freePath.getParent ()+"/"+baseName+" ("+counter+")"+suffix);
               }
               newPath = freePath;
            }
            catch (Error e)
            {
            }
         }

         // The result of renameTo is not read; the check below judges success by whether newPath
         // exists afterwards.
         if(currentFile.getParentFile().exists ())
         {
            if (currentFile.exists ())
            {
               currentFile.renameTo (newPath);
            }
         }
         // A rename that did not happen leaves the item and MediaStore as they were.
         if (!newPath.exists ())
         {
            Toast.makeText (RecordingsAdapter.context, "unable to rename", Toast.LENGTH_SHORT).show ();
            break rename;
         }

         // Only amr and aac get a format label; any other extension passes "" to addToMediaStore.
         String formate = "";
         if (extension.equals ("amr"))
         {
            formate = "AMR";
         }
         else if (extension.equals ("aac"))
         {
            formate = "AAC";
         }

         MainActivity.addToMediaStore (RecordingsAdapter.context, newPath, formate);
         // The stored name includes the extension and any added counter, so the list shows the
         // final file name.
         recordItem.name = newPath.getName ();
         recordItem.path = newPath.getAbsolutePath ();
         fragment.notifyDataSetChanged ();
      }
      RecordingsAdapter.RecordViewHolder.optionsDialog.cancel ();
   }
}
