/*
 * Prepares Android resources and classes for a plain Java build and for Robolectric tests. main
 * unpacks each .aar from target/aars, copies the classes of its jars into target/classes, and
 * collects its manifest and, when non-empty, its res directory. fixIdTags rewrites that res for
 * aapt, and writeIds then scans every collected res directory, the app's included, to declare
 * their ids in one more directory. mergeManifests folds the libraries' application children into
 * the app's manifest, and that file, all res directories and the library packages go to one aapt
 * run that writes R classes and target/resources.ap_. Only after aapt succeeds is the properties
 * file written that points Robolectric at the merged manifest and resource APK.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step run by Maven (exec-maven-plugin, generate-sources): what Gradle's Android plugin does
 * for this project. It unpacks the AAR dependencies that target/aars holds, puts their classes on
 * the class path (target/classes), merges their manifests' application entries into the app's
 * manifest, runs Debian's aapt to make R for the app and every library and the resource APK, and
 * writes the test_config.properties that Robolectric reads.
 */
public class AndroidResources {
    /**
     * Namespace URI of android: attributes; sameEntry matches entries by android:name in it.
     */
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /**
     * Namespace of tools: attributes and of the xmlns:tools declaration, both of which clean
     * strips.
     */
    static final String TOOLS = "http://schemas.android.com/tools";
    static final Path TARGET = Paths.get("target");

    public static void main(String[] args) throws Exception {
        Path classes = Files.createDirectories(TARGET.resolve("classes"));
        // The app's res comes first: aapt gives earlier -S directories precedence, so the app's
        // resources override a library's of the same name.
        List<String> resDirs = new ArrayList<>(List.of("src/main/res"));
        // Sorted and once each, for --extra-packages.
        Set<String> packages = new TreeSet<>();
        List<Document> libraryManifests = new ArrayList<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(TARGET.resolve("aars"))) {
            // Sorted, so libraries are unpacked, merged and passed to aapt in the same order on
            // every run.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            // For example target/aars/foo-1.0.aar unpacks to target/aar/foo-1.0.
            Path dir = TARGET.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(aar, dir, null);
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path jar : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) {
                    // Every jar found anywhere in the unpacked AAR lands in target/classes;
                    // META-INF/ is skipped so one jar's metadata does not overwrite another's.
                    unzip(jar, classes, "META-INF/");
                }
            }
            Document manifest = parse(dir.resolve("AndroidManifest.xml"));
            // Every library manifest is merged, even one whose AAR has no resources.
            libraryManifests.add(manifest);
            Path res = dir.resolve("res");
            // An empty or absent res gets neither an -S directory nor an R class for its package.
            if (Files.isDirectory(res) && res.toFile().list().length > 0) {
                fixIdTags(res);
                resDirs.add(res.toString());
                packages.add(manifest.getDocumentElement().getAttribute("package"));
            }
        }
        // Runs after the loop so that every library's res, already fixed, is scanned too; the ids
        // directory goes last among the -S directories.
        resDirs.add(writeIds(resDirs).toString());
        Document app = parse(Paths.get("src/main/AndroidManifest.xml"));
        String appPackage = app.getDocumentElement().getAttribute("package");
        Path manifest = mergeManifests(app, appPackage, libraryManifests);

        Path gen = Files.createDirectories(TARGET.resolve("generated-sources/r"));
        // -f overwrites earlier output, -m puts R.java under package directories in -J,
        // --auto-add-overlay lets a later res directory add resources the earlier ones lack, and
        // -I gives the framework resources to link against.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk"));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // For example packages a.b and c.d become "a.b:c.d"; -J takes the R sources and -F the
        // packaged resources.
        cmd.addAll(List.of("--extra-packages", String.join(":", packages), "-J", gen.toString(),
                "-F", TARGET.resolve("resources.ap_").toString()));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // A failed aapt stops the build before test_config.properties is written.
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Robolectric looks up com/android/tools/test_config.properties on the test class path,
        // which target/test-classes is part of in a Maven build.
        Path config = Files.createDirectories(TARGET.resolve("test-classes/com/android/tools"));
        // Absolute paths, so the file works whatever directory the tests run from.
        Files.writeString(config.resolve("test_config.properties"),
                "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                        + "android_resource_apk=" + TARGET.resolve("resources.ap_").toAbsolutePath() + "\n"
                        + "android_custom_package=" + appPackage + "\n");
    }

    /**
     * Copies each file entry of zip under dest, keeping its path; a null skipPrefix skips nothing,
     * and module-info.class is always left out so no jar's module descriptor lands among the
     * merged classes.
     */
    static void unzip(Path zip, Path dest, String skipPrefix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || (skipPrefix != null && e.getName().startsWith(skipPrefix))
                        || e.getName().endsWith("module-info.class")) {
                    continue;
                }
                Path out = dest.resolve(e.getName()).normalize();
                // Parents are created per entry, since directory entries are skipped and may be
                // absent from the archive.
                Files.createDirectories(out.getParent());
                // A class also found in an earlier jar is overwritten, so the last jar unpacked
                // wins.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Debian's aapt (v1) takes ids only as {@code <item type="id">} in values files. */
    static void fixIdTags(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            // Only XML files directly inside values directories, such as values or values-v21.
            for (Path f : s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String xml = Files.readString(f);
                // For example <id name="foo"/> becomes <item type="id" name="foo"/>; only
                // self-closing tags with name as their only attribute match.
                String fixed = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                if (!fixed.equals(xml)) {
                    Files.writeString(f, fixed);
                }
            }
        }
    }

    /** Declares every {@code @+id} up front, so that aapt (v1) takes forward {@code @id} references. */
    static Path writeIds(List<String> resDirs) throws IOException {
        // TreeSet drops duplicates across files and writes the ids sorted.
        Set<String> ids = new TreeSet<>();
        // Captures the name after @+id/, e.g. title from @+id/title; word characters and dots
        // only.
        Pattern plusId = Pattern.compile("@\\+id/([\\w.]+)");
        for (String res : resDirs) {
            try (Stream<Path> s = Files.walk(Paths.get(res))) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = plusId.matcher(Files.readString(f));
                    while (m.find()) {
                        ids.add(m.group(1));
                    }
                }
            }
        }
        Path values = Files.createDirectories(TARGET.resolve("aar/ids/res/values"));
        StringBuilder xml = new StringBuilder("<resources>\n");
        for (String id : ids) {
            xml.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        }
        Files.writeString(values.resolve("ids.xml"), xml.append("</resources>\n"));
        // Returns the res directory above values, which is what -S expects.
        return values.getParent();
    }

    /** The app's manifest with every library's application entries, as Gradle's merger gives it. */
    static Path mergeManifests(Document app, String appPackage, List<Document> libraries) throws Exception {
        // The app manifest's first application element receives every library entry.
        Element application = (Element) app.getElementsByTagName("application").item(0);
        for (Document library : libraries) {
            NodeList found = library.getElementsByTagName("application");
            if (found.getLength() == 0) {
                continue;
            }
            for (Node n = found.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element)) {
                    continue;
                }
                // importNode copies the entry with its children into the app's document, so it can
                // be appended there.
                Element entry = (Element) app.importNode(n, true);
                clean(entry, appPackage);
                // An entry with the same tag and android:name already present, say the same
                // activity, gets the library entry's children instead of a second copy.
                Element same = sameEntry(application, entry);
                if (same == null) {
                    application.appendChild(entry);
                } else {
                    // appendChild moves the node out of entry, so the first child advances until
                    // entry is empty.
                    while (entry.getFirstChild() != null) {
                        same.appendChild(entry.getFirstChild());
                    }
                }
            }
        }
        Path out = TARGET.resolve("AndroidManifest.xml");
        TransformerFactory.newInstance().newTransformer()
                .transform(new DOMSource(app), new StreamResult(out.toFile()));
        return out;
    }

    /**
     * Looks only at direct children of application, matching on qualified tag name and
     * android:name value.
     */
    static Element sameEntry(Element application, Element entry) {
        for (Node n = application.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(entry.getNodeName())
                    && ((Element) n).getAttributeNS(ANDROID, "name").equals(entry.getAttributeNS(ANDROID, "name"))) {
                return (Element) n;
            }
        }
        return null;
    }

    /**
     * Walks the element and every descendant: drops tools: attributes and the xmlns:tools
     * declaration, whose value is the tools URI, and replaces ${applicationId} in other values
     * with the app's package, e.g. ${applicationId}.provider becomes <package>.provider.
     */
    static void clean(Element e, String appPackage) {
        NamedNodeMap attributes = e.getAttributes();
        // Backwards, because removing an attribute shifts the later indexes of the live map.
        for (int i = attributes.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attributes.item(i);
            if (TOOLS.equals(a.getNamespaceURI()) || TOOLS.equals(a.getValue())) {
                e.removeAttributeNode(a);
            } else {
                a.setValue(a.getValue().replace("${applicationId}", appPackage));
            }
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                clean((Element) n, appPackage);
            }
        }
    }

    static Document parse(Path xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getAttributeNS and getNamespaceURI to see android: and
        // tools: attributes.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(xml.toFile());
    }
}
