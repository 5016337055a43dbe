package com.microsoft.rightsmanagement;

import android.content.Context;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.policies.InternalUserPolicy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the RMS licensing service behind the SDK (neither is served), on this device and
 * without a network. Every request first asks the app's AuthenticationRequestCallback for a token
 * for the user. The organisation of a user (the domain of the e-mail address) has two templates:
 * "Confidential" (view, edit, extract, print, comment for the domain) and "Confidential View Only"
 * (view for the domain). A policy is issued to its creator as owner; its serialized form holds the
 * grants, owner, app data and the content key sealed (AES-GCM) with the service's own key, which
 * is kept in the app's private files (rms_service.key). Acquiring a policy gives the asking user
 * the rights granted to the address, the domain or ANYONE (all rights to the owner); a user of
 * another organisation is asked for consent once per process.
 */
final class RmsService {
    static final String AUTHORITY = "https://login.windows.net/common";
    static final String RESOURCE = "https://api.aadrm.com";
    private static final String FORMAT = "rms-standin-1";
    private static final Set<String> CONSENTED = Collections.synchronizedSet(new HashSet<String>());

    private RmsService() {
    }

    /** A started operation; cancel() stops it before its next step. */
    static final class Control implements IAsyncControl {
        volatile boolean cancelled;

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    interface Step {
        void run(String token) throws Exception;
    }

    static String domainOf(String user) {
        int at = user == null ? -1 : user.indexOf('@');
        return at < 0 ? "" : user.substring(at + 1).toLowerCase(Locale.ROOT);
    }

    /** Asks the app for a token for the user, then runs the step (failures go to the callback). */
    static void withToken(final String userId, AuthenticationRequestCallback auth, final Control control,
            final CreationCallback<?> callback, final Step step) {
        if (userId == null || userId.trim().isEmpty()) {
            callback.onFailure(new ProtectionException("RmsService", "No user id"));
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("oauth2.authority", AUTHORITY);
        params.put("oauth2.resource", RESOURCE);
        params.put("oauth2.scope", "");
        params.put("userId", userId);
        auth.getToken(params, new AuthenticationCompletionCallback() {
            @Override
            public void onSuccess(String token) {
                if (control.cancelled) {
                    callback.onCancel();
                    return;
                }
                // Any non-empty token is accepted and is never checked or matched to userId,
                // whereas the RMS service validates the access token; sign-in here only gates the
                // step.
                if (token == null || token.isEmpty()) {
                    callback.onFailure(new ProtectionException("RmsService", "Sign-in gave no token"));
                    return;
                }
                try {
                    step.run(token);
                } catch (ProtectionException e) {
                    callback.onFailure(e);
                } catch (Exception e) {
                    callback.onFailure(new ProtectionException("RmsService", String.valueOf(e.getMessage()), e));
                }
            }

            @Override
            public void onFailure() {
                callback.onFailure(new ProtectionException("RmsService", "Sign-in failed"));
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    static List<TemplateDescriptor> templatesFor(String userId) {
        String domain = domainOf(userId);
        List<String> users = Collections.singletonList(domain);
        List<TemplateDescriptor> list = new ArrayList<TemplateDescriptor>();
        list.add(new TemplateDescriptor("confidential-" + domain, domain + " - Confidential",
                "Members of " + domain + " may view, edit, copy and print the content.",
                Collections.singletonList(new UserRights(users, Arrays.asList("VIEW", "EDIT", "EXTRACT", "PRINT", "COMMENT")))));
        list.add(new TemplateDescriptor("confidential-view-" + domain, domain + " - Confidential View Only",
                "Members of " + domain + " may only view the content.",
                Collections.singletonList(new UserRights(users, Collections.singletonList("VIEW")))));
        return list;
    }

    static IAsyncControl getTemplates(final String userId, AuthenticationRequestCallback auth,
            final CreationCallback<List<TemplateDescriptor>> callback) {
        Control control = new Control();
        withToken(userId, auth, control, callback, new Step() {
            @Override
            public void run(String token) {
                callback.onSuccess(templatesFor(userId));
            }
        });
        return control;
    }

    static IAsyncControl create(final TemplateDescriptor template, final PolicyDescriptor custom, final String userId,
            AuthenticationRequestCallback auth, final Map<String, String> appData, final CreationCallback<UserPolicy> callback) {
        Control control = new Control();
        withToken(userId, auth, control, callback, new Step() {
            @Override
            public void run(String token) throws Exception {
                Properties p = new Properties();
                p.setProperty("format", FORMAT);
                p.setProperty("id", UUID.randomUUID().toString());
                p.setProperty("owner", userId);
                List<UserRights> grants;
                Map<String, String> data = new HashMap<String, String>();
                if (template != null) {
                    p.setProperty("type", UserPolicyType.TemplateBased.name());
                    p.setProperty("template.id", template.id);
                    p.setProperty("name", template.name);
                    p.setProperty("description", template.description);
                    grants = template.userRights;
                    if (appData != null)
                        data.putAll(appData);
                } else {
                    p.setProperty("type", UserPolicyType.Custom.name());
                    p.setProperty("name", custom.name == null ? "" : custom.name);
                    p.setProperty("description", custom.description == null ? "" : custom.description);
                    if (custom.contentValidUntil != null)
                        p.setProperty("validUntil", Long.toString(custom.contentValidUntil.getTime()));
                    if (custom.offlineCacheLifetimeInDays >= 0)
                        p.setProperty("offlineDays", Integer.toString(custom.offlineCacheLifetimeInDays));
                    if (custom.referrer != null)
                        p.setProperty("referrer", custom.referrer);
                    grants = custom.userRights;
                    data.putAll(custom.encryptedAppData);
                }
                for (int i = 0; i < grants.size(); i++) {
                    p.setProperty("grant." + i + ".users", String.join(",", grants.get(i).getUsers()));
                    p.setProperty("grant." + i + ".rights", String.join(",", grants.get(i).getRights()));
                }
                for (Map.Entry<String, String> e : data.entrySet())
                    p.setProperty("app." + e.getKey(), e.getValue());
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                p.setProperty("key", Base64.getEncoder().encodeToString(seal(callback.getContext(), key, true)));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                p.store(out, null);
                callback.onSuccess(issue(p, out.toByteArray(), userId, key, template, custom));
            }
        });
        return control;
    }

    static IAsyncControl acquire(final byte[] serialized, final String userId, AuthenticationRequestCallback auth,
            final ConsentCallback consent, final CreationCallback<UserPolicy> callback) {
        final Control control = new Control();
        withToken(userId, auth, control, callback, new Step() {
            @Override
            public void run(String token) throws Exception {
                final Properties p = new Properties();
                try {
                    p.load(new ByteArrayInputStream(serialized));
                } catch (IOException | IllegalArgumentException e) {
                    throw new ProtectionException("RmsService", "Not a protection policy", e);
                }
                if (!FORMAT.equals(p.getProperty("format")))
                    throw new ProtectionException("RmsService", "Not a protection policy");
                // Opening the content key needs this install's rms_service.key; a policy sealed on
                // another device or install fails GCM authentication here, whereas the RMS service
                // licenses content to any entitled user wherever it is opened.
                final byte[] key = seal(callback.getContext(), Base64.getDecoder().decode(p.getProperty("key")), false);
                String ownerDomain = domainOf(p.getProperty("owner"));
                if (consent != null && !ownerDomain.equals(domainOf(userId)) && !CONSENTED.contains(ownerDomain)) {
                    final Consent asked = new Consent(ownerDomain);
                    consent.consents(Collections.singletonList(asked), new ConsentCompletionCallback() {
                        @Override
                        public void submitConsentsWithConsentResults(Collection<Consent> consents) throws ProtectionException {
                            if (!consents.contains(asked) || !asked.isAccepted())
                                throw new ProtectionException("RmsService", "Consent was not given");
                            CONSENTED.add(asked.getDomain());
                            if (control.cancelled)
                                callback.onCancel();
                            else
                                callback.onSuccess(issue(p, serialized, userId, key, null, null));
                        }
                    });
                    return;
                }
                callback.onSuccess(issue(p, serialized, userId, key, null, null));
            }
        });
        return control;
    }

    /** The policy as issued to the user; refuses a user without rights and expired content. */
    static InternalUserPolicy issue(Properties p, byte[] serialized, String userId, byte[] key,
            TemplateDescriptor template, PolicyDescriptor custom) throws ProtectionException {
        String owner = p.getProperty("owner");
        LinkedHashSet<String> rights = new LinkedHashSet<String>();
        boolean isOwner = owner.equalsIgnoreCase(userId);
        if (isOwner)
            rights.add("OWNER");
        String domain = domainOf(userId);
        for (int i = 0; p.getProperty("grant." + i + ".users") != null; i++) {
            for (String user : p.getProperty("grant." + i + ".users").split(",")) {
                String u = user.trim();
                if (u.equalsIgnoreCase(userId) || u.equalsIgnoreCase("ANYONE") || u.equalsIgnoreCase(domain)
                        || u.equalsIgnoreCase("@" + domain)) {
                    for (String r : p.getProperty("grant." + i + ".rights").split(","))
                        if (!r.trim().isEmpty())
                            rights.add(r.trim());
                }
            }
        }
        if (rights.isEmpty())
            throw new ProtectionException("RmsService", "You do not have rights to open this content.");
        String until = p.getProperty("validUntil");
        if (!isOwner && until != null && Long.parseLong(until) < System.currentTimeMillis())
            throw new ProtectionException("RmsService", "This content has expired.");
        Map<String, String> data = new HashMap<String, String>();
        for (String name : p.stringPropertyNames())
            if (name.startsWith("app."))
                data.put(name.substring(4), p.getProperty(name));
        UserPolicyType type = UserPolicyType.valueOf(p.getProperty("type"));
        return new InternalUserPolicy(type, owner, userId, rights, data, template, custom, key, serialized);
    }

    /** Seals or opens a content key with the service key (AES-GCM, 12-byte nonce first). */
    static byte[] seal(Context context, byte[] data, boolean encrypt) throws GeneralSecurityException, IOException {
        File file = new File(context.getFilesDir(), "rms_service.key");
        byte[] serviceKey;
        synchronized (RmsService.class) {
            // A missing key file, or one of any length but 16, is replaced by a fresh random key,
            // after which every content key sealed earlier can no longer be opened.
            if (file.length() != 16) {
                serviceKey = new byte[16];
                new SecureRandom().nextBytes(serviceKey);
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), serviceKey);
            } else {
                serviceKey = Files.readAllBytes(file.toPath());
            }
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        SecretKeySpec k = new SecretKeySpec(serviceKey, "AES");
        if (encrypt) {
            byte[] nonce = new byte[12];
            new SecureRandom().nextBytes(nonce);
            cipher.init(Cipher.ENCRYPT_MODE, k, new GCMParameterSpec(128, nonce));
            byte[] sealed = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(nonce, 12 + sealed.length);
            System.arraycopy(sealed, 0, out, 12, sealed.length);
            return out;
        }
        cipher.init(Cipher.DECRYPT_MODE, k, new GCMParameterSpec(128, data, 0, 12));
        return cipher.doFinal(data, 12, data.length - 12);
    }

    /** AES-128-CBC with a random IV written first. */
    static byte[] encrypt(byte[] key, byte[] plain) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new javax.crypto.spec.IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(plain);
        byte[] out = Arrays.copyOf(iv, 16 + sealed.length);
        System.arraycopy(sealed, 0, out, 16, sealed.length);
        return out;
    }

    static byte[] decrypt(byte[] key, byte[] data, int offset, int length) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new javax.crypto.spec.IvParameterSpec(data, offset, 16));
        return cipher.doFinal(data, offset + 16, length - 16);
    }

}
