/*
 * Each AAR under aar-files/all is unpacked and its jars' classes are copied into classes or
 * test-classes, depending on whether the same relative path also exists under aar-files/main.
 * Library res dirs that hold files are collected together with their manifest packages. The app's
 * res dir then goes first in that list, and dedupeAttrs rewrites repeated attrs in place before
 * one aapt command is built, logged to aapt-command.txt and run. A nonzero exit stops the build
 * with an exception.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step run by exec-maven-plugin: unpacks the AAR dependencies, puts their classes on the
 * class paths and runs aapt over the app's and the libraries' resources, giving R.java for each
 * package and the resource APK that Robolectric loads.
 * Arguments: project dir, build dir, framework-res.apk.
 */
public class AndroidResources {

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Path aars = target.resolve("aar-files"), unpacked = target.resolve("aar");
        // Clearing the unpack tree first means files left by earlier runs cannot mix with this
        // run's output.
        deleteTree(unpacked);

        Set<String> mainAars = list(aars.resolve("main")).stream()
                .map(p -> aars.resolve("main").relativize(p).toString()).collect(Collectors.toSet());
        List<Path> resDirs = new ArrayList<>();
        SortedSet<String> packages = new TreeSet<>();
        for (Path aar : list(aars.resolve("all"))) {
            String rel = aars.resolve("all").relativize(aar).toString();
            // The unpack dir mirrors the AAR's parent dir, not the file itself. For example,
            // all/x/y/lib.aar unpacks into aar/x/y, so AARs that share a directory unpack into the
            // same place.
            Path dir = unpacked.resolve(aars.resolve("all").relativize(aar.getParent()).toString());
            unzip(aar, dir, null);
            Path classesDir = target.resolve(mainAars.contains(rel) ? "classes" : "test-classes");
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            jars.addAll(list(dir.resolve("libs")));
            // Each jar's META-INF/MANIFEST.MF is left out. For other entries, a later jar's file
            // replaces a same-named file from an earlier one.
            for (Path jar : jars) unzip(jar, classesDir, "META-INF/MANIFEST.MF");
            Path res = dir.resolve("res");
            if (!list(res).isEmpty()) {
                resDirs.add(res);
                packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
            }
        }
        Collections.sort(resDirs);
        // The app's res dir is inserted at index 0 after sorting. This makes it the first dir to
        // claim each attr name in dedupeAttrs, so its own files are never rewritten.
        resDirs.add(0, base.resolve("src/main/res"));
        // The app's own package is removed so it is not also listed in --extra-packages.
        packages.remove(manifestPackage(base.resolve("src/main/AndroidManifest.xml")));
        dedupeAttrs(resDirs);

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[2]));
        for (Path res : resDirs) { cmd.add("-S"); cmd.add(res.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString());
        }
        // Because packages is a TreeSet, the joined list is sorted: {b.lib, a.lib} gives
        // "a.lib:b.lib".
        cmd.addAll(Arrays.asList("-J", gen.toString(), "--extra-packages", String.join(":", packages),
                "-F", target.resolve("resources.ap_").toString()));
        Files.write(target.resolve("aapt-command.txt"), String.join(" ", cmd).getBytes());
        int code = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (code != 0) throw new IllegalStateException("aapt failed with exit code " + code);
    }

    /** Files under dir (recursively), sorted; empty when dir is missing. */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order visits children before their parents, so each directory is already
            // empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static void unzip(Path zip, Path dir, String skip) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // Entries named skip are ignored, as are entries whose normalized path lands
                // outside dir.
                if (e.getName().equals(skip) || !out.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path manifest) throws Exception {
        return parse(manifest).getDocumentElement().getAttribute("package");
    }

    static Document parse(Path file) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(file.toFile());
    }

    /**
     * aapt 1 refuses an attr defined again by a later resource dir, even with the same format: the
     * later top-level definition is dropped, a later declare-styleable one keeps only its name.
     */
    static void dedupeAttrs(List<Path> resDirs) throws Exception {
        Set<String> defined = new HashSet<>();
        for (Path res : resDirs) {
            Set<String> here = new HashSet<>();
            for (Path file : list(res)) {
                if (!file.getParent().getFileName().toString().startsWith("values") || !file.toString().endsWith(".xml")) continue;
                Document doc = parse(file);
                boolean changed = false;
                NodeList attrs = doc.getElementsByTagName("attr");
                // The list is walked backward because getElementsByTagName returns a live list,
                // and removing an element would shift the later indices.
                for (int i = attrs.getLength() - 1; i >= 0; i--) {
                    Element attr = (Element) attrs.item(i);
                    boolean topLevel = attr.getParentNode() == doc.getDocumentElement();
                    // An attr counts as a definition if it has a format or any child element. A
                    // nested attr with neither only refers to a name, so it is never touched.
                    boolean definition = attr.hasAttribute("format") || attr.getElementsByTagName("*").getLength() > 0;
                    if (!topLevel && !definition) continue;
                    String name = attr.getAttribute("name");
                    // Names seen in the current dir go into here and join defined only after the
                    // whole dir is done. As a result, repeats within a single dir are left alone.
                    if (!defined.contains(name)) { here.add(name); continue; }
                    changed = true;
                    if (topLevel) {
                        attr.getParentNode().removeChild(attr);
                    } else {
                        // A nested repeat is kept but stripped to just its name, so its
                        // declare-styleable still refers to the earlier definition.
                        attr.removeAttribute("format");
                        while (attr.hasChildNodes()) attr.removeChild(attr.getFirstChild());
                    }
                }
                // Only changed files are written, and they are overwritten in place.
                if (changed) TransformerFactory.newInstance().newTransformer()
                        .transform(new DOMSource(doc), new StreamResult(file.toFile()));
            }
            defined.addAll(here);
        }
    }
}
