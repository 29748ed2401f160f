/*
 * Part of the filer stand-in (see Filer.java): exportfs. `exportfs -a` applies /etc/exports: each of its
 * lines whose path is in an online volume is exported, and each other path gives an error line;
 * `exportfs` lists what is exported.
 */
package filer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

final class ExportsCommands {
    final Filer f;
    /** The lines of /etc/exports applied by the last exportfs -a. */
    final List<String> exported = new ArrayList<>();

    ExportsCommands(Filer f) {
        this.f = f;
    }

    static void register(Filer f) {
        f.register("exportfs", new ExportsCommands(f)::exportfs);
    }

    String exportfs(String[] a, InputStream in) {
        if (a.length == 1)
            return exported.isEmpty() ? "" : String.join("\n", exported) + "\n";
        if (a.length != 2 || !a[1].equals("-a"))
            return "usage: exportfs [-a]\n";
        String text = f.files.get("/etc/exports");
        if (text == null)
            return "exportfs: /etc/exports: No such file or directory\n";
        StringBuilder errors = new StringBuilder();
        exported.clear();
        for (String line : text.split("\n")) {
            line = line.replaceAll("#.*", "").trim();
            if (line.isEmpty())
                continue;
            String path = line.split("[ \t]+")[0];
            String[] p = path.split("/");
            Volume v = p.length > 2 && p[0].isEmpty() && p[1].equals("vol") ? f.volume(p[2]) : null;
            if (v == null || !v.online)
                errors.append("exportfs: ").append(path).append(": not found\n");
            else
                exported.add(line.replaceFirst("[ \t]+", " "));
        }
        return errors.toString();
    }
}
